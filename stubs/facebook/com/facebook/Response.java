/*
 * Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
 * members that the app calls, without any network.
 */
package com.facebook;

/** The answer to a request; the stand-in has nothing to tell beyond the user. */
public class Response {
}
