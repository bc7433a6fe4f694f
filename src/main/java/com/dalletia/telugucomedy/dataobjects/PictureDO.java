/*
 * Plain holder for a picture's id, name and status strings.
 */
package com.dalletia.telugucomedy.dataobjects;

public class PictureDO extends BaseDO {
	public String picture_id;
	public String picture_name;
	public String picture_status;
}
