/*
 * Holds one entry from the sync's topmovies array; SyncDataHandler fills every field.
 */
package com.dalletia.telugucomedy.dataobjects;

public class AbbrivationsDO extends BaseDO {
	public String id;
	public String title;
	public String description;
	public String movieName;
	public String movieActors;
	public String authorName;
	public String status;
}
