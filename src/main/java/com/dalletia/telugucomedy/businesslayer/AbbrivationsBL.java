package com.dalletia.telugucomedy.businesslayer;

import android.content.Context;

import com.dalletia.telugucomedy.dataaccess.AbbrivationsDA;
import com.dalletia.telugucomedy.webaccess.BaseWA;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

/*
 * Business class for Abbrivations
 * This handles all the abbrivations related data from the server/local
 */
public class AbbrivationsBL extends BaseBL {

	/**
	 * Keeps the context for opening the database and building web requests, and the listener that
	 * receives every response.
	 */
	public AbbrivationsBL(Context mContext, BL2PLDataListener listener) {
		super(mContext, listener);
	}
	
	/* 
	 * Loads abbrivations from the db and retreives through DA2BL listener
	 */
	public boolean loadAbbrivations() {
		// Returns false only when the database could not be opened; the rows arrive later on a
		// background thread.
		return new AbbrivationsDA(mContext, this).retrieveData(ServiceMethods.GET_ABRRIVATIONS_FROM_DB);
	}
	
	/*
	 * Send new abbrivation to server and retreives through WA2BL listener
	 */
	public boolean addAbbrivation(String abbrivation, String description, String movieName, String movieActors, String authorName, String publishedTime) {
		// Argument order must match what ADD_ABBREVIATIONS expects; the reply comes back through
		// dataDownloaded.
		return new BaseWA(mContext, this).startDataDownload(ServiceMethods.ADD_ABBREVIATIONS, new Object[] { abbrivation, description, movieName, movieActors, authorName, publishedTime });
	}
}
