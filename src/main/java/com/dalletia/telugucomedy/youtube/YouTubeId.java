/*
 * Holds an id string exactly as given, with no checks; subclasses may read mId directly.
 */
package com.dalletia.telugucomedy.youtube;

/** Base of the YouTube video and playlist ids. */
public class YouTubeId {
	protected String mId;

	public YouTubeId(String pId) {
		mId = pId;
	}

	public String getId() {
		return mId;
	}
}
