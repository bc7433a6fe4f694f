package com.dalletia.telugucomedy.handlers;

import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

import java.io.InputStream;

/**
 * Base for response parsers. parse sets executionStatus and errorMessage and fills what getData
 * returns.
 */
public abstract class BaseHandler {

	// This indicates status of parsing, whether it was successful or not
	public boolean executionStatus;
	// Reason of error, if its not successful in parsing.
	public String errorMessage;

	public String className;

	public BaseHandler() {
		className = getClass().getSimpleName();
	}

	public abstract void parse(InputStream isResponse);

	public abstract Object getData();

	/**
	 * Maps a service method to its parser. Methods with no case get null, so callers must check
	 * before calling parse.
	 */
	public static BaseHandler getHandler(ServiceMethods wsMethod) {
		BaseHandler objHandler = null;
		switch (wsMethod) {
		
		case SYNC_SERVICE:
			objHandler = new SyncDataHandler();
			break;

		case DO_USER_REGISTRATION:
		case FB_USER_REGISTRATION:
		case ADD_ABBREVIATIONS:
		case FORGOT_PASSWORD:
			objHandler = new SingleTagResponseHandler();
			break;
			
		case GET_TOP_SUBMITTERS:
			objHandler = new TopSubmittersHandler();
			break;

		case CHECK_LOGIN:
			objHandler = new UserInfoHandler(wsMethod);
			break;

		default:
			objHandler = null;
			break;
		}
		return objHandler;
	}


	/**
	 * Getter method to access execution status
	 * 
	 * @return will return TRUE when parsing successful and FALSE when failure
	 *         in parsing.
	 */
	public boolean getExecutionStatus() {
		return executionStatus;
	}

	/**
	 * Getter method to access error message received during the parsing.
	 * 
	 * @return Error message will be returned if there is no error will return
	 *         NULL.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Null, empty or unparsable text gives 0, so "12a" and "0" both return 0.
	 */
	public int string2Int(String string) {
		int result = 0;
		if (string == null || string.length() <= 0)
			return result;

		try {
			result = Integer.parseInt(string);
		} catch (Exception e) {
			LogUtils.info(getClass().getName(), "string2Int exception:" + e.getMessage());
		}

		return result;
	}

	/**
	 * Null, empty or unparsable text gives 0.0, the same as a real zero.
	 */
	public float string2Float(String string) {
		float result = 0;
		if (string == null || string.length() <= 0)
			return result;

		try {
			result = Float.parseFloat(string);
		} catch (Exception e) {
			LogUtils.info(getClass().getName(), "string2Float exception:" + e.getMessage());
		}

		return result;
	}

	/**
	 * True only for "success" in any case, such as "SUCCESS". Values like "true" or "1" give
	 * false.
	 */
	public boolean string2Boolean(String string) {
		boolean result = false;
		if (string == null || string.length() <= 0)
			return result;

		try {
			if (string.equalsIgnoreCase("success"))
				result = true;
			else
				result = false;
		} catch (Exception e) {
			LogUtils.info(getClass().getName(), "string2Boolean exception:" + e.getMessage());
		}		

		return result;
	}
}
