/*
 * Reads and writes the abbrivations table. getData turns every row into an AbbrivationsDO for
 * BaseDA's background read. saveData applies a batch of server changes in one transaction,
 * choosing update, delete or insert for each item from its status.
 */
package com.dalletia.telugucomedy.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalletia.telugucomedy.dataobjects.AbbrivationsDO;

import java.util.ArrayList;

public class AbbrivationsDA extends BaseDA {

	/**
	 * Insert and update name their columns, so the table's column order, where mName comes before
	 * mActors, doesn't matter.
	 */
	private String insertStmt = "INSERT INTO abbrivations (mId, mAbbrivation, mDesc, mActors, mName, mAuthor) VALUES(?, ?, ?, ?, ?, ?)";
	private String udpateStmt = "UPDATE abbrivations SET mAbbrivation=?, mDesc=?, mActors=?, mName=?, mAuthor=? WHERE mId=?";
	private String deleteStmt  = "DELETE FROM abbrivations WHERE mId=?";
	
	public AbbrivationsDA(Context mContext, DA2BLListener dataAccessListener) {
		super(mContext, dataAccessListener);
	}

	/**
	 * Requires sqliteDB to be already open, as BaseDA.retrieveData leaves it. Returns null, not an
	 * empty list, when the table has no rows.
	 */
	@Override
	public Object getData() {
		String query = "select * from abbrivations";
		Cursor cursor = sqliteDB.rawQuery(query, null);
		ArrayList<AbbrivationsDO> alAbbrivations = null;
		
		if (cursor.moveToFirst()) {
			alAbbrivations = new ArrayList<AbbrivationsDO>();
			do {
				AbbrivationsDO obj = new AbbrivationsDO();
				obj.id = cursor.getString(cursor.getColumnIndex("mId"));
				obj.title = cursor.getString(cursor.getColumnIndex("mAbbrivation"));
				obj.description = cursor.getString(cursor.getColumnIndex("mDesc"));
				obj.movieActors = cursor.getString(cursor.getColumnIndex("mActors"));
				obj.movieName = cursor.getString(cursor.getColumnIndex("mName"));
				obj.authorName = cursor.getString(cursor.getColumnIndex("mAuthor"));
				alAbbrivations.add(obj);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alAbbrivations;
	}

	/**
	 * Null or empty input returns without opening the database. The database is closed in the
	 * finally block, so sqliteDB can't be used afterwards.
	 */
	public void saveData(ArrayList<AbbrivationsDO> alAbbrivations){
		if (alAbbrivations != null && alAbbrivations.size() > 0) {
			DbHelper dbHelper = new DbHelper(mContext);
			sqliteDB = dbHelper.getWritableDatabase();
			if(sqliteDB != null && sqliteDB.isOpen()) {
				try {
					sqliteDB.beginTransaction();
					// Each statement is compiled once and rebound for every item; each branch
					// binds all of its placeholders, so no value from a previous item carries
					// over.
					SQLiteStatement stmtInsert = sqliteDB.compileStatement(insertStmt);
					SQLiteStatement stmtUpdate = sqliteDB.compileStatement(udpateStmt);
					SQLiteStatement stmtDelete = sqliteDB.compileStatement(deleteStmt);

					for (AbbrivationsDO obj : alAbbrivations) {
						if (obj != null) {
							// The status match ignores case: 'UPDATE' updates by id, 'delete'
							// deletes by id, and null or any other value inserts. bindString
							// rejects null, so every field bound in a branch must be non-null.
							if (obj.status != null && obj.status.equalsIgnoreCase("Update")) {
								stmtUpdate.bindString(1, obj.title);
								stmtUpdate.bindString(2, obj.description);
								stmtUpdate.bindString(3, obj.movieActors);
								stmtUpdate.bindString(4, obj.movieName);
								stmtUpdate.bindString(5, obj.authorName);
								stmtUpdate.bindString(6, obj.id);
								stmtUpdate.execute();
							} 
							else if (obj.status != null && obj.status.equalsIgnoreCase("Delete")) {
								stmtDelete.bindString(1, obj.id);
								stmtDelete.execute();
							}
							else {
								stmtInsert.bindString(1, obj.id);
								stmtInsert.bindString(2, obj.title);
								stmtInsert.bindString(3, obj.description);
								stmtInsert.bindString(4, obj.movieActors);
								stmtInsert.bindString(5, obj.movieName);
								stmtInsert.bindString(6, obj.authorName);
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
