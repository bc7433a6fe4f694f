/*
 * Maps each service method to its URL under BASE_URL and to the request type the caller should
 * use. It also exposes a format string for Facebook profile pictures.
 */
package com.dalletia.telugucomedy.webaccess;

import com.dalletia.telugucomedy.common.AppConstants;

public class ServiceURLs {

	public static final String DEVELOPMENT_SERVER = "http://203.0.113.10:90/test/moviedb/service.php/movies";
	public static final String LIVE_SERVER = "";

	/** The system property telugucomedy.server points the app at another server. */
	public static final String BASE_URL = System.getProperty("telugucomedy.server", DEVELOPMENT_SERVER);

	/**
	 * Needs one String.format argument to fill %s.
	 */
	public static final String FB_USER_PIC_URL = "http://graph.facebook.com/%s/picture?type=large";

	/**
	 * Returns the request url based on web service method
	 *
	 * @param wsMethod
	 * @param parameters
	 * @return
	 */
	public static String getRequestedURL(ServiceMethods wsMethod, Object[] parameters) {

		String strURL = null;
		switch (wsMethod) {
			case SYNC_SERVICE:
				// The only method that reads parameters: the first element is appended as a path
				// segment. Any method without a case returns null.
				strURL = BASE_URL+"/gettopmoviesquestions/" + parameters[0];
				break;
			case ADD_ABBREVIATIONS:
				strURL = BASE_URL+"/addmovie";
				break;
			case CHECK_LOGIN:
				strURL = BASE_URL+"/userlogin";
				break;
			case GET_TOP_SUBMITTERS:
				strURL = BASE_URL+"/gettopsubmitters";
				break;
			case DO_USER_REGISTRATION:
				strURL = BASE_URL+"/adduser";
				break;
			case FB_USER_REGISTRATION:
				strURL = BASE_URL+"/loginwithfacebook";
				break;
			case FORGOT_PASSWORD:
				strURL = BASE_URL+"/forgotpassword";
				break;

		}
		return strURL;
	}
	/**
	 * Returns the type of service request
	 * @param wsMethod
	 * @return
	 */
	public static int getRequestType(ServiceMethods wsMethod) {
		// Methods matched by no branch return 0.
		int requestType = 0;
		if (wsMethod == ServiceMethods.CHECK_LOGIN ||
				wsMethod == ServiceMethods.ADD_ABBREVIATIONS ||
				wsMethod == ServiceMethods.FORGOT_PASSWORD) {
			requestType = AppConstants.POST;
		} else if (wsMethod == ServiceMethods.SYNC_SERVICE ||
				wsMethod == ServiceMethods.GET_TOP_SUBMITTERS) {
			requestType = AppConstants.GET;
		}else if (wsMethod == ServiceMethods.DO_USER_REGISTRATION ||
				wsMethod == ServiceMethods.FB_USER_REGISTRATION) {
			// These are the two methods whose JSON carries the image placeholder, which is why
			// their bodies are streamed from a file.
			requestType = AppConstants.POST_STREAM;
		}
		return requestType;
	}

	public static ConHeader[] getHeaders(ServiceMethods wsMethod) {
		return null;
	}
}
