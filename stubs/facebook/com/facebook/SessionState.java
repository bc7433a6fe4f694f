/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook;

public enum SessionState {
	/**
	 * Lacks the SDK's OPENING and OPENED_TOKEN_UPDATED states.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED || this == CLOSED;
	}
}
