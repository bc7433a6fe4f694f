/*
 * Stores the Twitter token, its secret and the user name in the private TWITTER shared
 * preferences. getAccessToken rebuilds a token only when both halves are present. resetAccessToken
 * removes the token pair but keeps the user name, which only clearCredentials removes.
 */
package com.dalletia.telugucomedy.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * Keeps the Twitter access token and the signed-in Twitter user.
 */
public class PreferenceUtils {

	private static final String TWITTER_PREFERENCES = "TWITTER";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_TOKEN_SECRET = "access_token_secret";
	private static final String USER_NAME = "user_name";

	private SharedPreferences preferences;

	public PreferenceUtils(Context context) {
		preferences = context.getSharedPreferences(TWITTER_PREFERENCES, Context.MODE_PRIVATE);
	}

	public void storeAccessToken(AccessToken accessToken, String userName) {
		// commit writes synchronously, so a TwitterApp created right after this sees the token.
		preferences.edit().putString(ACCESS_TOKEN, accessToken.getToken())
				.putString(ACCESS_TOKEN_SECRET, accessToken.getTokenSecret())
				.putString(USER_NAME, userName).commit();
	}

	/**
	 * The stored token, or null when none is stored.
	 */
	public AccessToken getAccessToken() {
		String token = preferences.getString(ACCESS_TOKEN, null);
		String tokenSecret = preferences.getString(ACCESS_TOKEN_SECRET, null);
		// A pair with only one half stored counts as no token.
		if (token != null && tokenSecret != null)
			return new AccessToken(token, tokenSecret);
		return null;
	}

	public void resetAccessToken() {
		preferences.edit().remove(ACCESS_TOKEN).remove(ACCESS_TOKEN_SECRET).commit();
	}

	public void clearCredentials() {
		preferences.edit().remove(USER_NAME).commit();
	}
}
