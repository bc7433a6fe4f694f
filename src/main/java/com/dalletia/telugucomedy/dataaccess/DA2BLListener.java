/*
 * Callback through which a data-access class returns a Response.
 */
package com.dalletia.telugucomedy.dataaccess;

import com.dalletia.telugucomedy.webaccess.Response;

public interface DA2BLListener {

	public void dataRetrieved(Response response);
	
}
