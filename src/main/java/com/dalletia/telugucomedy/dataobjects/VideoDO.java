/*
 * video_status picks the VideoDA action and is stored as a column.
 */
package com.dalletia.telugucomedy.dataobjects;

public class VideoDO extends BaseDO {
	public String video_id;
	public String video_ytubeid;
	public String video_name;
	public String video_status;
}
