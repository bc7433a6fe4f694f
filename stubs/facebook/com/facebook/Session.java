/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.List;

public class Session {

	/** The request code of the sign-in activity, as in the real SDK. */
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private GraphUser user;

	public interface StatusCallback {
	}

	/**
	 * The context is ignored; the SDK's constructor also loads any cached token, which never
	 * happens here.
	 */
	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	GraphUser getUser() {
		return user;
	}

	/**
	 * Starts the sign-in activity for a result; its answer comes back through onActivityResult.
	 */
	public void openForPublish(OpenRequest openRequest) {
		Intent intent = new Intent().setClassName(openRequest.activity, "com.facebook.LoginActivity");
		openRequest.activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
	}

	/**
	 * Opens the session with the user in the result's extras (id, name, email); any other result
	 * closes it.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE)
			return false;
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
				&& data.getExtras().containsKey("id")) {
			user = new GraphUser(data.getExtras());
			state = SessionState.OPENED;
		} else {
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		return true;
	}

	/**
	 * Only resets this object; the SDK also clears its stored token cache.
	 */
	public void closeAndClearTokenInformation() {
		user = null;
		state = SessionState.CLOSED;
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static class OpenRequest {
		private final Activity activity;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		/**
		 * The callback is dropped, so unlike in the SDK no state change is ever reported to it.
		 */
		public OpenRequest setCallback(StatusCallback callback) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}
}
