package com.dalletia.telugucomedy.businesslayer;

import android.content.Context;

import com.dalletia.telugucomedy.dataaccess.VideoDA;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

/*
 * Business class for Videos
 * This handles all the Videos related data from the server/local
 */
public class VideoBL extends BaseBL {

	public VideoBL(Context mContext, BL2PLDataListener listener) {
		super(mContext, listener);
	}

	/* 
	 * Loads Videos from the db and retreives through DA2BL listener
	 */
	public boolean loadVideos() {
		return new VideoDA(mContext, this).retrieveData(ServiceMethods.GET_VIDEOS_FROM_DB);
	}
}
