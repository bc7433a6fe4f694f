/*
 * Reads and writes the PICTURES table: getData maps every row to a PictureDO for BaseDA's
 * background read, and saveData applies a batch of server changes in one transaction.
 */
package com.dalletia.telugucomedy.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.dalletia.telugucomedy.dataobjects.PictureDO;

import java.util.ArrayList;

public class PicturesDA extends BaseDA {

	private String insertStmt = "INSERT INTO PICTURES(picture_id, picture_name, picture_status) VALUES(?, ?, ?)";
	private String udpateStmt = "UPDATE PICTURES SET picture_name=?, picture_status=? WHERE picture_id=?";
	private String deleteStmt  = "DELETE FROM PICTURES WHERE picture_id=?";
	
	public PicturesDA(Context mContext, DA2BLListener dataAccessListener) {
		super(mContext, dataAccessListener);
	}

	/**
	 * Requires sqliteDB to be opened by BaseDA.retrieveData; an empty table yields null, not an
	 * empty list.
	 */
	@Override
	public Object getData() {
		String query = "SELECT * FROM PICTURES";
		Cursor cursor = sqliteDB.rawQuery(query, null);
		ArrayList<PictureDO> alPicsData = null;
		
		if (cursor.moveToFirst()) {
			alPicsData = new ArrayList<PictureDO>();
			do {
				PictureDO picturesDO = new PictureDO();
				picturesDO.picture_id = cursor.getString(cursor.getColumnIndex("picture_id"));
				picturesDO.picture_name = cursor.getString(cursor.getColumnIndex("picture_name"));
				picturesDO.picture_status = cursor.getString(cursor.getColumnIndex("picture_status"));
				
				alPicsData.add(picturesDO);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alPicsData;
	}

	/**
	 * Null or empty input does nothing. Otherwise the database is opened here, and the finally
	 * block ends the transaction and then closes it.
	 */
	public void saveData(ArrayList<PictureDO> alPics){
		if (alPics != null && alPics.size() > 0) {
			DbHelper dbHelper = new DbHelper(mContext);
			sqliteDB = dbHelper.getWritableDatabase();
			if(sqliteDB != null && sqliteDB.isOpen()) {
				try {
					sqliteDB.beginTransaction();
					SQLiteStatement stmtInsert = sqliteDB.compileStatement(insertStmt);
					SQLiteStatement stmtUpdate = sqliteDB.compileStatement(udpateStmt);
					SQLiteStatement stmtDelete = sqliteDB.compileStatement(deleteStmt);

					// For each item, status 'Update' in any case rewrites the name and status by
					// id, 'Delete' removes by id, and anything else, including null, inserts. For
					// example, status 'DELETE' with id '7' deletes the rows whose picture_id is
					// '7'.
					for (PictureDO obj : alPics) {
						if (obj != null) {
							if (obj.picture_status != null && obj.picture_status.equalsIgnoreCase("Update")) {
								stmtUpdate.bindString(1, obj.picture_name);
								// The update stores the status itself, so an updated row keeps
								// 'Update' as its picture_status.
								stmtUpdate.bindString(2, obj.picture_status);
								stmtUpdate.bindString(3, obj.picture_id);
								
								stmtUpdate.execute();
							} 
							else if (obj.picture_status != null && obj.picture_status.equalsIgnoreCase("Delete")) {
								stmtDelete.bindString(1, obj.picture_id);
								stmtDelete.execute();
							}
							else {
								// picture_id and picture_name go through bindString, so they must
								// be non-null.
								stmtInsert.bindString(1, obj.picture_id);
								stmtInsert.bindString(2, obj.picture_name);
								// A null status is stored as NULL, which bindString would reject.
								DatabaseUtils.bindObjectToProgram(stmtInsert, 3, obj.picture_status);
								
								stmtInsert.execute();
							}
						}
					}
					sqliteDB.setTransactionSuccessful();
				}
				finally {
					sqliteDB.endTransaction();
					sqliteDB.close();
				}
			}
		}
	}

}
