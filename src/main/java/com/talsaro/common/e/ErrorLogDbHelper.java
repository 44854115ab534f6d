/*
 * Opens the error-log SQLite database at schema version 1, creates its table through ErrorLogDao
 * when the file is first made, and does nothing on upgrade.
 */
package com.talsaro.common.e;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ErrorLogDbHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	/**
	 * This overload takes a DatabaseErrorHandler, which SQLiteOpenHelper accepts only from API
	 * level 11.
	 */
	@TargetApi(11)
	public ErrorLogDbHelper(Context context, String name,
			DatabaseErrorHandler errorHandler) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, name, null, DATABASE_VERSION, errorHandler);
	}

	public ErrorLogDbHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ErrorLogDao.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
