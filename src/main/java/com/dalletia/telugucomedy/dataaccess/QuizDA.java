package com.dalletia.telugucomedy.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalletia.telugucomedy.dataobjects.QuestionDO;

import java.util.ArrayList;

/**
 * Reads and writes the quiz table. Each row holds one question, its picture, four answers and the
 * correct answer.
 */
public class QuizDA extends BaseDA {

	private String insertStmt = "INSERT INTO quiz (question_id,  question, question_pic, answer1, answer2, answer3, answer4, correct_answer) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
	private String udpateStmt = "UPDATE quiz SET question=?, question_pic=?, answer1=?, answer2=?, answer3=?, answer4=?, correct_answer=? WHERE question_id=?";
	private String deleteStmt = "DELETE FROM quiz WHERE question_id=?";
	
	private String deleteData = "DELETE FROM quiz";
				
	public QuizDA(Context mContext, DA2BLListener dataAccessListener) {
		super(mContext, dataAccessListener);
	}

	@Override
	public Object getData() {
		Cursor cursor = sqliteDB.rawQuery("select * from quiz", null);
		ArrayList<QuestionDO> alQuestnsData = null;
		
		if (cursor.moveToFirst()) {
			alQuestnsData = new ArrayList<QuestionDO>();
			do {
				QuestionDO quizDO = new QuestionDO();
				
				quizDO.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
				quizDO.question = cursor.getString(cursor.getColumnIndex("question"));
				quizDO.question_pic = cursor.getString(cursor.getColumnIndex("question_pic"));
				quizDO.answer1 = cursor.getString(cursor.getColumnIndex("answer1"));
				quizDO.answer2 = cursor.getString(cursor.getColumnIndex("answer2"));
				quizDO.answer3 = cursor.getString(cursor.getColumnIndex("answer3"));
				quizDO.answer4 = cursor.getString(cursor.getColumnIndex("answer4"));
				quizDO.correct_answer = cursor.getString(cursor.getColumnIndex("correct_answer"));
				
				alQuestnsData.add(quizDO);
			} while (cursor.moveToNext());
		}

		cursor.close();
		
		return alQuestnsData;
	}

	/**
	 * A null or empty list returns before the database is opened. Each item's question_status
	 * picks the action. "Update" or "Delete" (any case) change the row with that question_id (an
	 * update with no such row inserts), and anything else, including null or "", inserts.
	 */
	public void saveData(ArrayList<QuestionDO> alQuestions) {
		if (alQuestions == null || alQuestions.size() <= 0)
			return;
		
		DbHelper objDB = new DbHelper(mContext);
		sqliteDB = objDB.getWritableDatabase();
		
		if (sqliteDB == null || !sqliteDB.isOpen())
			return;
		
		// The clearing and all per-item statements run in one transaction. If any of them throws,
		// none of their changes are kept, so the old questions stay, and the finally block always
		// ends the transaction and closes the database.
		try {
			sqliteDB.beginTransaction();
			// Existing quiz rows are cleared before the new set is written
			SQLiteStatement stmtdeleteData = sqliteDB.compileStatement(deleteData);
			stmtdeleteData.execute();
			stmtdeleteData.close();
			SQLiteStatement stmtInsert = sqliteDB.compileStatement(insertStmt);
			SQLiteStatement stmtUpdate = sqliteDB.compileStatement(udpateStmt);
			SQLiteStatement stmtDelete = sqliteDB.compileStatement(deleteStmt);
			
			for (QuestionDO obj : alQuestions) {
				if (obj == null)
					continue;
				
				if (obj.question_status != null && obj.question_status.equalsIgnoreCase("Update")) {
					// bindString rejects null, so every bound field must be non-null or the whole
					// transaction is rolled back.
					stmtUpdate.bindString(1, obj.question);
					stmtUpdate.bindString(2, obj.question_pic);
					stmtUpdate.bindString(3, obj.answer1);
					stmtUpdate.bindString(4, obj.answer2);
					stmtUpdate.bindString(5, obj.answer3);
					stmtUpdate.bindString(6, obj.answer4);
					stmtUpdate.bindString(7, obj.correct_answer);
					// question_id binds last because it fills the WHERE placeholder after the
					// seven SET columns.
					stmtUpdate.bindString(8, obj.question_id);
	
					// The table was cleared above, so a question that no row holds is inserted.
					if (stmtUpdate.executeUpdateDelete() == 0) {
						stmtInsert.bindAllArgsAsStrings(new String[] { obj.question_id, obj.question, obj.question_pic,
								obj.answer1, obj.answer2, obj.answer3, obj.answer4, obj.correct_answer });
						stmtInsert.execute();
					}
				} else if (obj.question_status != null && obj.question_status.equalsIgnoreCase("Delete")) {
					stmtDelete.bindString(1, obj.question_id);
					stmtDelete.execute();
				} else {
					// Insert statement
					stmtInsert.bindString(1, obj.question_id);
					stmtInsert.bindString(2, obj.question);
					stmtInsert.bindString(3, obj.question_pic);
					stmtInsert.bindString(4, obj.answer1);
					stmtInsert.bindString(5, obj.answer2);
					stmtInsert.bindString(6, obj.answer3);
					stmtInsert.bindString(7, obj.answer4);
					stmtInsert.bindString(8, obj.correct_answer);
	
					stmtInsert.execute();
				}
			}

			// Only reached when every item ran without error. Without this call, endTransaction
			// discards the changes.
			sqliteDB.setTransactionSuccessful();
		} finally {
			sqliteDB.endTransaction();
			sqliteDB.close();
		}
	}

}
