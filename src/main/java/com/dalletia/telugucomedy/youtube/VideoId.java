/*
 * Marks an identifier as a video. All state lives in YouTubeId.
 */
package com.dalletia.telugucomedy.youtube;

public class VideoId extends YouTubeId {
	public VideoId(String pId) {
		super(pId);
	}
}
