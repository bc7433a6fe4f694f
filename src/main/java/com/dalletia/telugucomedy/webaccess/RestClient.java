package com.dalletia.telugucomedy.webaccess;

import java.io.IOException;
import java.io.InputStream;

public class RestClient {

public InputStream sendRequest(ServiceMethods method,Object[] args, String postFilePath) throws IOException{
		
		InputStream inputStream = null;
		
		// Type 1 sends a GET with args built into the URL, 2 POSTs args as a JSON string, and 3
		// POSTs a JSON body from a file. Any other type returns null.
		int reqType = ServiceURLs.getRequestType(method);
		
		if(reqType == 1){
			//Get Request
			inputStream = new HttpHelper().sendGETRequest(ServiceURLs.getRequestedURL(method, args),
					ServiceURLs.getHeaders(method));
			
		}
		else if(reqType == 2){
			//Post Request
			inputStream =new HttpHelper().sendPOSTRequest(ServiceURLs.getRequestedURL(method, null),
					ServiceRequests.buildJSONString(method, args),
					ServiceURLs.getHeaders(method));
		}else if(reqType == 3){
			//Post Request with the body read from a file
			inputStream =new HttpHelper().sendPostAsStreamRequest(ServiceURLs.getRequestedURL(method, null),
					ServiceRequests.getJSONRequestFilePath(method, args,postFilePath),
					ServiceURLs.getHeaders(method));
		}
		
		return inputStream;
	}
}
