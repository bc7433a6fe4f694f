/*
 * Base for the business classes: it receives web results through dataDownloaded and database
 * results through dataRetrieved, and forwards each Response to the caller's BL2PLDataListener.
 * When that listener is an Activity the call is posted with runOnUiThread, because database reads
 * call back from a worker thread.
 */
package com.dalletia.telugucomedy.businesslayer;

import android.app.Activity;
import android.content.Context;

import com.dalletia.telugucomedy.dataaccess.DA2BLListener;
import com.dalletia.telugucomedy.webaccess.Response;
import com.dalletia.telugucomedy.webaccess.WA2BLListener;

public class BaseBL implements WA2BLListener, DA2BLListener{

	public Context mContext;
	BL2PLDataListener bl2plListener;

	public BaseBL(Context context, BL2PLDataListener lListener) {
		mContext = context;
		bl2plListener = lListener;
	}
	
	/**
	 * With a null listener the response is dropped; otherwise the listener gets it unchanged.
	 */
	@Override
	public void dataDownloaded(Response response) {
		if (bl2plListener != null) {
			if(bl2plListener instanceof Activity) {
				((Activity) bl2plListener ).runOnUiThread(new DataRetreivedRunnable(bl2plListener, response));
			} else {
				bl2plListener.dataRetreived(response);
			}
		}
	}

	/**
	 * Same routing as dataDownloaded; here the call usually arrives on BaseDA's worker thread.
	 */
	@Override
	public void dataRetrieved(Response response) {
		
		if (bl2plListener != null) {
			if(bl2plListener instanceof Activity) {
				((Activity) bl2plListener ).runOnUiThread(new DataRetreivedRunnable(bl2plListener, response));
			} else {
				bl2plListener.dataRetreived(response);
			}
		}
	}
	
	/**
	 * Carries the listener and response into the UI thread's queue so they can be delivered there.
	 */
	class DataRetreivedRunnable implements Runnable {
		
		BL2PLDataListener listener;
		Response data;
		
		DataRetreivedRunnable(BL2PLDataListener listener, Response data) {
			this.listener = listener;
			this.data = data;
		}

		@Override
		public void run() {
			listener.dataRetreived(data);
		}
	}
}
