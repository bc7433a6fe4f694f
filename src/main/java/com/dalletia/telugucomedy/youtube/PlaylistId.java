/*
 * Marks an identifier as a playlist. All state lives in YouTubeId.
 */
package com.dalletia.telugucomedy.youtube;

public class PlaylistId extends YouTubeId {
	public PlaylistId(String pId) {
		super(pId);
	}
}
