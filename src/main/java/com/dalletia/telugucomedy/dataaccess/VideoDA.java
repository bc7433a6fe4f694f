/*
 * Reads and writes the VIDEOS table. getData turns every row into a VideoDO list through the
 * inherited sqliteDB. saveData opens its own writable database, applies each VideoDO according to
 * its video_status inside one transaction, then closes the database. The status string that
 * saveData acts on is also the one it stores, so a video row keeps the last status it was saved
 * with.
 */
package com.dalletia.telugucomedy.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalletia.telugucomedy.dataobjects.VideoDO;

import java.util.ArrayList;

public class VideoDA extends BaseDA {

	private String insertStmt = "INSERT INTO VIDEOS(video_id, video_ytubeid, video_name, video_status) VALUES(?, ?, ?, ?)";
	private String udpateStmt = "UPDATE VIDEOS SET video_ytubeid=?, video_name=?, video_status=? WHERE video_id=?";
	private String deleteStmt = "DELETE FROM VIDEOS WHERE video_id=?";

	public VideoDA(Context mContext, DA2BLListener dataAccessListener) {
		super(mContext, dataAccessListener);
	}

	@Override
	public Object getData() {
		// Uses the inherited sqliteDB as it is, so it must already be open; a table with no rows
		// returns null, not an empty list.
		Cursor cursor = sqliteDB.rawQuery("SELECT * FROM VIDEOS", null);
		ArrayList<VideoDO> alVideosData = null;
		
		if (cursor.moveToFirst()) {
			alVideosData = new ArrayList<VideoDO>();
			do {
				VideoDO videoDO = new VideoDO();
				videoDO.video_id = cursor.getString(cursor.getColumnIndex("video_id"));
				videoDO.video_ytubeid = cursor.getString(cursor.getColumnIndex("video_ytubeid"));
				videoDO.video_name = cursor.getString(cursor.getColumnIndex("video_name"));
				videoDO.video_status = cursor.getString(cursor.getColumnIndex("video_status"));
				
				alVideosData.add(videoDO);
			} while (cursor.moveToNext());
		}

		cursor.close();
		
		return alVideosData;
	}

	public void saveData(ArrayList<VideoDO> alVideos) {
		if (alVideos == null || alVideos.size() <= 0)
			return;
		
		DbHelper objDB = new DbHelper(mContext);
		sqliteDB = objDB.getWritableDatabase();
		
		if (sqliteDB == null || !sqliteDB.isOpen())
			return;
		
		// Every statement runs in one transaction. If a bind or execute throws (bindString throws
		// on a null value), setTransactionSuccessful is skipped, endTransaction rolls back all
		// changes and the database is still closed.
		try {
			sqliteDB.beginTransaction();
			SQLiteStatement stmtInsert = sqliteDB.compileStatement(insertStmt);
			SQLiteStatement stmtUpdate = sqliteDB.compileStatement(udpateStmt);
			SQLiteStatement stmtDelete = sqliteDB.compileStatement(deleteStmt);
			
			for (VideoDO obj : alVideos) {
				if (obj == null)
					continue;
				
				if (obj.video_status != null && obj.video_status.equalsIgnoreCase("Update")) {
					stmtUpdate.bindString(1, obj.video_ytubeid);
					stmtUpdate.bindString(2, obj.video_name);
					stmtUpdate.bindString(3, obj.video_status);
					stmtUpdate.bindString(4, obj.video_id);
	
					// An update for a video_id that no row holds changes nothing and inserts
					// nothing.
					stmtUpdate.execute();
				} else if (obj.video_status != null && obj.video_status.equalsIgnoreCase("Delete")) {
					stmtDelete.bindString(1, obj.video_id);
					stmtDelete.execute();
				} else {
					// Insert statement
					stmtInsert.bindString(1, obj.video_id);
					stmtInsert.bindString(2, obj.video_ytubeid);
					stmtInsert.bindString(3, obj.video_name);
					stmtInsert.bindString(4, obj.video_status);
	
					stmtInsert.execute();
				}
			}
			
			sqliteDB.setTransactionSuccessful();
		} finally {
			sqliteDB.endTransaction();
			sqliteDB.close();
		}
	}

}
