/*
 * Plain holder for one top submitter; total_count stays a string.
 */
package com.dalletia.telugucomedy.dataobjects;

public class TopSubmittersDO extends BaseDO {
	public String user_pic;
	public String user_fullname;
	public String total_count;
}
