/*
 * Process-wide static settings and caches shared across the app: request-mode codes, fonts, screen
 * size, the last sync time, the current Context, the Twitter client and the lists of loaded
 * content. None of the non-final fields has an initializer, so each one stays null or zero until
 * other code assigns it.
 */
package com.dalletia.telugucomedy.common;

import android.content.Context;
import android.graphics.Typeface;

import com.dalletia.telugucomedy.dataobjects.AbbrivationsDO;
import com.dalletia.telugucomedy.dataobjects.PictureDO;
import com.dalletia.telugucomedy.dataobjects.QuestionDO;
import com.dalletia.telugucomedy.dataobjects.TopSubmittersDO;
import com.dalletia.telugucomedy.dataobjects.VideoDO;
import com.dalletia.telugucomedy.twitter.TwitterApp;

import java.io.File;
import java.util.ArrayList;

public class AppConstants {
	/**
	 * Fixed codes 1, 2 and 3; they must stay distinct so they can be told apart.
	 */
	public static final int GET = 1;
	public static final int POST = 2;
	public static final int POST_STREAM = 3;
	
	public static Typeface HEADER_FONT;
	public static Typeface NORMAL_FONT;
	public static Typeface BOLD_FONT;
	public static File appCacheDir;
	
	public static int DEVICE_DISPLAY_WIDTH;
	public static int DEVICE_DISPLAY_HEIGHT;
	
	public static String LAST_DOWNLOADED_TIME;
	
	public static Context curContext;
	
	public static TwitterApp mTwitter;
	
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String TWITTER_CONSUMER_SECRET_KEY = "YOUR_TWITTER_CONSUMER_SECRET";
    
    /**
     * These lists are shared static state, so every reader and writer, on any thread, sees the
     * same objects.
     */
    public static ArrayList<AbbrivationsDO> alAbbrivations;
    public static ArrayList<QuestionDO> alQuestions;
    public static ArrayList<VideoDO> alVideos;
    public static ArrayList<PictureDO> alPictures;
    public static ArrayList<TopSubmittersDO> alTopSubmitters;
}
