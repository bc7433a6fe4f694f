/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook;

public enum SessionLoginBehavior {
	/**
	 * Only SUPPRESS_SSO exists here; the SDK also has SSO_WITH_FALLBACK and SSO_ONLY.
	 */
	SUPPRESS_SSO
}
