/*
 * Opens the TeluguMovies.db SQLite file at version 1 and creates the abbrivations, quiz, VIDEOS
 * and PICTURES tables, all with TEXT columns.
 */
package com.dalletia.telugucomedy.dataaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public static String DB_NAME = "TeluguMovies.db";
	public static int VERSION = 1;
	
	public DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created, so table changes
	 * made here don't reach databases that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String str = "CREATE TABLE IF NOT EXISTS abbrivations(mId TEXT, mAbbrivation TEXT,mDesc TEXT,mName TEXT,mActors TEXT,mAuthor TEXT)";
		db.execSQL(str);
		
		str = "CREATE TABLE IF NOT EXISTS quiz(question_id TEXT,question TEXT,question_pic TEXT,answer1 TEXT,answer2 TEXT,answer3 TEXT,answer4 TEXT,correct_answer TEXT)";
		db.execSQL(str);
		
		str = "CREATE TABLE IF NOT EXISTS VIDEOS(video_id TEXT,video_ytubeid TEXT,video_name TEXT,video_status TEXT)";
		db.execSQL(str);
		
		str = "CREATE TABLE IF NOT EXISTS PICTURES(picture_id TEXT,picture_name TEXT,picture_status TEXT )";
		db.execSQL(str);
	}

	/**
	 * Raising VERSION calls this empty method, which leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}

}
