/*
 * Result of one sync reply; unlike the other data objects, it does not extend BaseDO.
 */
package com.dalletia.telugucomedy.dataobjects;

import java.util.ArrayList;

public class SyncAllDataDO {
	public String Current_time;
	public ArrayList<AbbrivationsDO> alAbbrivations;
	public ArrayList<PictureDO> alPictures;
	public ArrayList<QuestionDO> alQuestions;
	public ArrayList<VideoDO> alVideos;
}
