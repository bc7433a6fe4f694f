/*
 * Startup screen that loads the three shared typefaces and the display size into AppConstants,
 * clears the cached content lists, then starts a server sync keyed by the stored last-download
 * time. In every case it moves on to Home after a 2000 ms delay. The delay starts at once when
 * syncDataWithServer returns false, or when dataRetreived reports the sync result.
 */
package com.dalletia.telugucomedy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.SyncAllDataBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.webaccess.Response;

//splashscreen class
public class SplashScreen extends Base implements BL2PLDataListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Typefaces go into static AppConstants fields so that other screens, such as
		// TopSubmiters' header, can reuse them without loading the assets again.
		AppConstants.HEADER_FONT = Typeface.createFromAsset(getAssets(),
				"daniel.ttf");
		AppConstants.BOLD_FONT = Typeface.createFromAsset(getAssets(),
				"Helious.TTF");
		AppConstants.NORMAL_FONT = Typeface.createFromAsset(getAssets(),
				"Univers 45 Light.ttf");
		setAppCommonPreferences();
	}

	@Override
	public void initializeCurrentView() {
		
	}

	@Override
	public void loadData() {
		super.loadData();
		// The default "0" covers a first run, when nothing has been saved yet, so the sync is
		// asked for everything since time zero.
		AppConstants.LAST_DOWNLOADED_TIME = getSharedPreferences(
				"TELUGUCOMEDY", MODE_PRIVATE).getString("lastDownloadedTime", "0");
		SyncAllDataBL syncDataBL = new SyncAllDataBL(this, this);
		// A true return shows the loader and leaves navigation to dataRetreived. A false return
		// skips straight to the timed jump to Home.
		if (syncDataBL.syncDataWithServer(AppConstants.LAST_DOWNLOADED_TIME)) {
			showLoader();
		} else {
			Handler handler = new Handler();
			Runnable myRunnable = new Runnable() {
				@Override
				public void run() {
					Intent i = new Intent(SplashScreen.this, Home.class);
					SplashScreen.this.startActivity(i);
					SplashScreen.this.finish();
					// Called after finish(), so the slide animation applies to the switch from
					// this screen to Home.
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);
				}
			};
			handler.postDelayed(myRunnable, 2000);
		}
	}

	public void setAppCommonPreferences() {
		// Turns logging off for the whole app, since LogUtils.isLogEnabled is a static flag.
		LogUtils.isLogEnabled = false;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		AppConstants.DEVICE_DISPLAY_WIDTH = displayMetrics.widthPixels;
		AppConstants.DEVICE_DISPLAY_HEIGHT = displayMetrics.heightPixels;

		AppConstants.appCacheDir = getCacheDir();
		// clear static ArrayList objects.
		AppConstants.alAbbrivations = null;
		AppConstants.alQuestions = null;
		AppConstants.alPictures = null;
		AppConstants.alVideos = null;
		AppConstants.alTopSubmitters = null;
	}

	@Override
	public void dataRetreived(Response data) {
		/** response got back from businesslogic */
		hideLoader();
		// The response is not inspected, so an error result still leads to Home after the same
		// 2000 ms delay.
		Handler handler = new Handler();
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				finish();
				Intent i = new Intent(SplashScreen.this, Home.class);
				SplashScreen.this.startActivity(i);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}
		};
		handler.postDelayed(myRunnable, 2000);
	}
}
