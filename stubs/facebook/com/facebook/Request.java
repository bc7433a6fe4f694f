/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/**
	 * Calls back on the main thread with the session's user, or null when the session is not open.
	 */
	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(session != null && session.isOpened() ? session.getUser() : null, new Response());
			}
		});
	}
}
