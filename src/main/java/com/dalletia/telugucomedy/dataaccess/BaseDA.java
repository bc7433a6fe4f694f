/*
 * Runs a subclass's getData query on a new thread and returns the result to a DA2BLListener.
 * retrieveData opens the database on the caller's thread and stores it in sqliteDB, which getData
 * reads. The worker thread closes it after the read, wraps the data in a non-error Response tagged
 * with the method, and calls the listener from that worker thread.
 */
package com.dalletia.telugucomedy.dataaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalletia.telugucomedy.webaccess.Response;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

public abstract class BaseDA {

	public Context mContext;
	private DA2BLListener da2blListener;
	private DbHelper dbHelper = null;
	public SQLiteDatabase sqliteDB = null;

	public BaseDA(Context mContext, DA2BLListener dataAccessListener) {
		this.mContext = mContext;
		da2blListener = dataAccessListener;
	}

	public abstract Object getData();

	/**
	 * Returns false without starting a thread when the database can't be opened; true only means
	 * the read has started.
	 */
	public boolean retrieveData(ServiceMethods method) {

		boolean success = false;

		dbHelper = new DbHelper(mContext);
		sqliteDB = dbHelper.getWritableDatabase();
		if(sqliteDB != null && sqliteDB.isOpen()) {
			success = true;
			new DBSimulator(method, new DBSimulator2DAListener() {

				@Override
				public void onRetrievedReceived(final Response response) {
					respondWithData(response);
				}
			}).start();
		}
		return success;
	}

	/**
	 * The listener must be non-null whenever retrieveData is used.
	 */
	protected void respondWithData(Response response) {
		da2blListener.dataRetrieved(response);
	}

	// Reads the data on a background thread and hands it back through the listener
	class DBSimulator extends Thread {
		ServiceMethods method;
		DBSimulator2DAListener dbSimulator2DAListener;

		public DBSimulator(ServiceMethods method,
				DBSimulator2DAListener dbSimulator2DAListener) {
			this.method = method;
			this.dbSimulator2DAListener = dbSimulator2DAListener;
		}

		@Override
		public void run() {
			Object data = getData();
			sqliteDB.close();
			Response response = new Response(method, false, data);

			dbSimulator2DAListener.onRetrievedReceived(response);
		}
	}

	public interface DBSimulator2DAListener {
		public void onRetrievedReceived(Response response);
	}
}
