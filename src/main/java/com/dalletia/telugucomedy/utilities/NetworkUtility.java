/*
 * Reports whether the device's active network is connected; getActiveNetworkInfo gives null when
 * no network is active, and that counts as offline.
 */
package com.dalletia.telugucomedy.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtility {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkConnectionAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
