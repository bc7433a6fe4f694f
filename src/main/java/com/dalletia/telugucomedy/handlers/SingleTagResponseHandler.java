/*
 * Parses a JSON reply that carries one value. An error key marks failure and its text becomes
 * errorMessage; otherwise the first of msg, user_id or message becomes the value that getData
 * returns.
 */
package com.dalletia.telugucomedy.handlers;

import com.dalletia.telugucomedy.utilities.LogUtils;

import java.io.InputStream;

public class SingleTagResponseHandler extends BaseHandler {

	String value;

	@Override
	public void parse(InputStream isResponse) {
		try {
			CustomJSONObject objJsonMain = new CustomJSONObject(isResponse,
					className);

			// If the stream did not parse, getString gives null and has gives false, so the reply
			// ends in the no-match branch with executionStatus false.
			if (objJsonMain == null || objJsonMain.getString("error") != null) {
				executionStatus = false;
				errorMessage = objJsonMain
						.getString("error");
			} else {
				if(objJsonMain.has("msg")) {
					value = objJsonMain.getString("msg");
					executionStatus = true;
				} else if(objJsonMain.has("user_id")) {
					value = objJsonMain.getString("user_id");
					executionStatus = true;
				} else if(objJsonMain.has("message")) {
					value = objJsonMain.getString("message");
					executionStatus = true;
				} else {
					LogUtils.error(className, "Response available, tag not matched in parsing.");
					executionStatus = false;
				}
			}

		} catch (Exception e) {
			LogUtils.error(className, e.toString());
		}

	}

	@Override
	public Object getData() {
		return value;
	}

}
