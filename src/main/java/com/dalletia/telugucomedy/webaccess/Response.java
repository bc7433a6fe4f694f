/*
 * A plain holder with public fields. Callers check method to route the result and isError before
 * casting data; nothing here checks that the type of data fits the method.
 */
package com.dalletia.telugucomedy.webaccess;

/**
 * One result handed from the web and database layers up to the screens: the method it answers,
 * whether it failed, and its data (the parsed object, or the message on error).
 */
public class Response {

	public ServiceMethods method;
	public boolean isError;
	public Object data;

	public Response(ServiceMethods method, boolean isError, Object data) {
		this.method = method;
		this.isError = isError;
		this.data = data;
	}
}
