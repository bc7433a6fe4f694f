/*
 * Callback through which the business layer hands a Response to its caller.
 */
package com.dalletia.telugucomedy.businesslayer;

import com.dalletia.telugucomedy.webaccess.Response;

public interface BL2PLDataListener {
	public void dataRetreived(Response response);
}
