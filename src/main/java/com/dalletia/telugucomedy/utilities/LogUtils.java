/*
 * Wraps android.util.Log behind one public static switch: while isLogEnabled is false, debug, info
 * and error print nothing for any caller.
 */
package com.dalletia.telugucomedy.utilities;

import android.util.Log;

/**
 * Logging that prints only while isLogEnabled is true.
 */
public class LogUtils {

	public static boolean isLogEnabled = true;

	public static void debug(String tag, String msg) {
		if (isLogEnabled)
			Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (isLogEnabled)
			Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (isLogEnabled)
			Log.e(tag, msg);
	}
}
