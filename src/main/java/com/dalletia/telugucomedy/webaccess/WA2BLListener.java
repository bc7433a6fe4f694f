/*
 * Callback through which the web access layer hands each Response back.
 */
package com.dalletia.telugucomedy.webaccess;

public interface WA2BLListener {
	/**
	 * WebAccess module will send Response object through the following method.
	 * 
	 * @param response
	 */
	public void dataDownloaded(Response response);
}
