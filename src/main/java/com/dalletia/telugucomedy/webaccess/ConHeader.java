/*
 * Holds one HTTP header name and value that HttpHelper adds to requests.
 */
package com.dalletia.telugucomedy.webaccess;

public class ConHeader {

	public String name;
	
	public String value;
	
	public ConHeader(String name, String value) {
		this.name=name;
		this.value=value;
	}
}
