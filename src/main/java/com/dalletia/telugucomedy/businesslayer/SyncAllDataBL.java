package com.dalletia.telugucomedy.businesslayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalletia.telugucomedy.dataaccess.AbbrivationsDA;
import com.dalletia.telugucomedy.dataaccess.PicturesDA;
import com.dalletia.telugucomedy.dataaccess.QuizDA;
import com.dalletia.telugucomedy.dataaccess.VideoDA;
import com.dalletia.telugucomedy.dataobjects.SyncAllDataDO;
import com.dalletia.telugucomedy.webaccess.BaseWA;
import com.dalletia.telugucomedy.webaccess.Response;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

/*
 * Business class for syncing all data
 * This downloads abbrivations, questions, videos and pictures from the server and stores them locally
 */
public class SyncAllDataBL extends BaseBL {

	public SyncAllDataBL(Context mContext, BL2PLDataListener listener) {
		super(mContext, listener);
	}

	/* 
	 * Requests all data changed since the given time from the server and retreives through WA2BL listener
	 */
	public boolean syncDataWithServer(String lastDownloadedTime) {
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.SYNC_SERVICE, new Object[] { lastDownloadedTime });
	}

	@SuppressLint("WorldWriteableFiles")
	@Override
	public void dataDownloaded(Response data) {
		if(!data.isError && data.data != null) {
			SyncAllDataDO objSyncAllDataDO = (SyncAllDataDO)data.data;
			
			//Syncing abbrivations with db
			AbbrivationsDA abbDA = new AbbrivationsDA(mContext, null);
			abbDA.saveData(objSyncAllDataDO.alAbbrivations);

			//Syncing Questions with db
			QuizDA quizDA = new QuizDA(mContext, null);
			quizDA.saveData(objSyncAllDataDO.alQuestions);

			//Syncing Videos with db
			VideoDA videoDA = new VideoDA(mContext, null);
			videoDA.saveData(objSyncAllDataDO.alVideos);

			//Syncing Pictures with db
			PicturesDA picturesDA = new PicturesDA(mContext, null);
			picturesDA.saveData(objSyncAllDataDO.alPictures);

			// Saves the server's own time, not the device clock, as the starting point of the next
			// sync.
			SharedPreferences preferences = mContext.getSharedPreferences("TELUGUCOMEDY", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("lastDownloadedTime", objSyncAllDataDO.Current_time);
			editor.commit();
		}
		// Runs even on error or empty data, so the presentation layer always gets a response.
		super.dataDownloaded(data);
	}
	
}
