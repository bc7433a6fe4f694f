package com.dalletia.telugucomedy.webaccess;

import com.dalletia.telugucomedy.common.AppConstants;

import java.io.IOException;
import java.io.InputStream;

public class RestClient {

public InputStream sendRequest(ServiceMethods method,Object[] args, String postFilePath) throws IOException{
		
		InputStream inputStream = null;
		
		// GET sends args built into the URL, POST sends args as a JSON string, and POST_STREAM
		// sends a JSON body from a file. Any other type returns null.
		int reqType = ServiceURLs.getRequestType(method);
		
		if(reqType == AppConstants.GET){
			//Get Request
			inputStream = new HttpHelper().sendGETRequest(ServiceURLs.getRequestedURL(method, args),
					ServiceURLs.getHeaders(method));
			
		}
		else if(reqType == AppConstants.POST){
			//Post Request
			inputStream =new HttpHelper().sendPOSTRequest(ServiceURLs.getRequestedURL(method, null),
					ServiceRequests.buildJSONString(method, args),
					ServiceURLs.getHeaders(method));
		}else if(reqType == AppConstants.POST_STREAM){
			//Post Request with the body read from a file
			inputStream =new HttpHelper().sendPostAsStreamRequest(ServiceURLs.getRequestedURL(method, null),
					ServiceRequests.getJSONRequestFilePath(method, args,postFilePath),
					ServiceURLs.getHeaders(method));
		}
		
		return inputStream;
	}
}
