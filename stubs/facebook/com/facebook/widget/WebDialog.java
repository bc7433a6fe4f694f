/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * The feed dialog: completes on the main thread with a new post_id while the session is open,
 * else as cancelled.
 */
public class WebDialog {

	private static int postCount;

	private final Session session;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Session session, OnCompleteListener listener) {
		this.session = session;
		this.listener = listener;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (session != null && session.isOpened()) {
					Bundle values = new Bundle();
					// In the SDK the post_id comes from the server; here it counts up per process
					// from post_1.
					values.putString("post_id", "post_" + (++postCount));
					listener.onComplete(values, null);
				} else {
					listener.onComplete(new Bundle(), new FacebookOperationCanceledException("Session is not open"));
				}
			}
		});
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private OnCompleteListener listener;

		/**
		 * Context and parameters are dropped, although the SDK builds the shown feed from them.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, listener);
		}
	}
}
