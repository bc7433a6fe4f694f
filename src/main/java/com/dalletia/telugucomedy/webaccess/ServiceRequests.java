/*
 * Builds the JSON request bodies for the web service calls and writes them to a cache file for
 * posting. buildJSONString maps each method's positional parameters to its field names, and
 * getJSONRequestFilePath calls it and streams the result to disk. Where a post file is given, the
 * image placeholder is replaced with a Base64 copy of that file. The copy is encoded chunk by
 * chunk into the file rather than being built up as one string.
 */
package com.dalletia.telugucomedy.webaccess;

import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.LogUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class ServiceRequests {

	/**
	 * Marker text put into the user_pic field at build time and later swapped for image data or
	 * removed. Both methods rely on this exact text, and the Scanner pattern below is its
	 * regex-escaped form.
	 */
	private static final String IMAGE_DATA_DELIMINATOR = "**$$**##**";
	/**
	 * Method to generate the json string to send to server.
	 * 
	 * @param wsMethod
	 * @param parameters
	 * @return
	 */
	public static String buildJSONString(ServiceMethods wsMethod, Object[] parameters) {
		// A null parameter array yields null. Methods without a case yield "{}". If a put fails,
		// for example because the array is too short, the error is logged and whatever fields were
		// already set are still serialized.
		String jsonString = null;
		if (null == parameters) {
			jsonString = null;
		} else {
			JSONObject jsonObj = new JSONObject();
			try {
				switch (wsMethod) {
					case CHECK_LOGIN:
						jsonObj.put("user_name", parameters[0]);
						jsonObj.put("user_password", parameters[1]);
						break;
					case FORGOT_PASSWORD:
						jsonObj.put("user_email", parameters[0]);
						break;
					case ADD_ABBREVIATIONS:
						jsonObj.put("movie_abrevation", parameters[0]);
						jsonObj.put("movie_desc", parameters[1]);
						jsonObj.put("movie_name", parameters[2]);
						jsonObj.put("movie_actors", parameters[3]);
						jsonObj.put("empid", parameters[4]);
						jsonObj.put("mdate", parameters[5]);
						break;
					case DO_USER_REGISTRATION:
						jsonObj.put("user_fullname", parameters[0]);
						jsonObj.put("user_email", parameters[1]);
						jsonObj.put("user_pic", IMAGE_DATA_DELIMINATOR);
						jsonObj.put("user_password", parameters[2]);
						jsonObj.put("user_phone", parameters[3]);
						break;
					case FB_USER_REGISTRATION:
						jsonObj.put("user_fullname", parameters[0]);
						jsonObj.put("user_email", parameters[1]);
						jsonObj.put("user_pic", IMAGE_DATA_DELIMINATOR);
						break;
				}
			} catch (Exception e) {
				LogUtils.error("ServiceRequests",
						"Error while creating " + wsMethod.toString() + " request" + e.toString());
			}
			jsonString = jsonObj.toString();
		}
		return jsonString;
	}


	/**
	 * Writes the generated request string to a temporary file, which may be
	 * used to post to server. The image placeholder in the request is replaced
	 * with the Base64 encoded content of the post file.
	 *
	 * @param wsMethod
	 * @param parameters
	 * @param postFilePath
	 * @return
	 */
	public static String getJSONRequestFilePath(ServiceMethods wsMethod, Object[]
			parameters, String postFilePath) {

		String request = buildJSONString(wsMethod, parameters);
		// the request may carry a password, so only its length is logged
		Log.v("req","req length-->"+(request == null ? 0 : request.length()));
		String requestFilePath = null;
		DataOutputStream dos = null;
		// Every call writes the same fixed path, so each request overwrites the previous one.
		requestFilePath = AppConstants.appCacheDir + "/tmpRequest";
		if ((postFilePath != null && !postFilePath.equalsIgnoreCase(""))
				&& request.contains(IMAGE_DATA_DELIMINATOR)) {

			Scanner scanner = new Scanner(request);
			// Splits the JSON on the placeholder. For {"user_pic":"**$$**##**"} the first token
			// ends just after the opening quote and the second starts at the closing quote, so the
			// Base64 lands inside the string value.
			scanner.useDelimiter("\\*\\*\\$\\$\\*\\*##\\*\\*");
			try {
				File requestFile = new File(requestFilePath);
				// The old file is deleted because the later writes open in append mode. If no head
				// token were written, stale content would otherwise stay in front of the image.
				if (requestFile != null && requestFile.exists()) {
					requestFile.delete();
				}

				if (scanner.hasNext()) {
					dos = new DataOutputStream(new FileOutputStream(requestFile));
					dos.write(scanner.next().getBytes());
					dos.flush();
					dos.close();
				}
				Base64OutputStream bos = null;
				FileInputStream fisPostFile = new FileInputStream(new File(postFilePath));
				// Appends to the head already written. NO_WRAP keeps line breaks out of the
				// encoded text, since they would break the JSON string.
				bos = new Base64OutputStream(new FileOutputStream(
						requestFile, true), Base64.NO_WRAP);
				byte[] data = new byte[8192];
				int readBytes = 0;
				while ((readBytes = fisPostFile.read(data)) > 0) {
					bos.write(data, 0, readBytes);
					bos.flush();
				}
				bos.flush();
				// Closing writes the final Base64 padding, so this must happen before the tail is
				// appended.
				bos.close();
				fisPostFile.close();

				if (scanner.hasNext()) {
					dos = new DataOutputStream(new FileOutputStream(requestFile, true));
					dos.write(scanner.next().getBytes());
					dos.flush();
					dos.close();
				}
			} catch (Exception e) {
				LogUtils.error("ServiceRequests",
						"getJSONRequestFilePath - Error while creating " + wsMethod.toString() +
								" request with postFile: " + e.toString
										());
				requestFilePath = null;
			}
		} else {
			// A post file with no placeholder in the request is ignored, and the request is
			// written unchanged.
			if (postFilePath != null && !postFilePath.equalsIgnoreCase("")){
				LogUtils.info("ServiceRequests", "getJSONRequestFilePath - Post file available but 'NO' IMAGE_DATA_DELIMINATOR in request string");
			} else {
				LogUtils.info("ServiceRequests", "getJSONRequestFilePath - Post file NOT available but request string contains IMAGE_DATA_DELIMINATOR");
				// With no post file, the placeholder is stripped, so user_pic is sent as an empty
				// string.
				request = request.replace(IMAGE_DATA_DELIMINATOR,"");
			}
			try {
				File requestFile = new File(requestFilePath);
				if (requestFile != null && requestFile.exists()) {
					requestFile.delete();
				}

				dos = new DataOutputStream(new FileOutputStream(requestFile));
				dos.write(request.getBytes());
				dos.flush();
				dos.close();
			} catch (Exception e) {
				LogUtils.error("ServiceRequests",
						"getJSONRequestFilePath - Error while creating " + wsMethod.toString() +
								" request " + e.toString());
				requestFilePath = null;
			}
		}
		return requestFilePath;
	}
}
