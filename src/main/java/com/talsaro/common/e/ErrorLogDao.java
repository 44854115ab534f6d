/*
 * Maps ErrorLogEntry objects to rows of one SQLite table, each row storing the entry time and its
 * JSON as text. The static methods take an open database from the caller: insert adds a row,
 * queryAll rebuilds entries oldest first, and deleteAll empties the table.
 */
package com.talsaro.common.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogDao {
	private static final String TABLE_NAME = "yd_error_log";
	private static final String ID_COLUMN = "_id";
	private static final String TIME_COLUMN = "time";
	private static final String INFO_COLUMN = "info";
	/**
	 * queryAll looks both columns up by name, so their order here does not matter.
	 */
	private static String[] COLUMNS = { INFO_COLUMN, TIME_COLUMN };

	public static void createTable(SQLiteDatabase db) {
		// id为rowid 别名，长整型
		String sqlCreate = "create table if not exists " + TABLE_NAME + "("
				+ ID_COLUMN + " integer primary key, " + TIME_COLUMN
				+ " integer, " + INFO_COLUMN + " text not null);";
		db.execSQL(sqlCreate);
	}

	public static long insert(SQLiteDatabase db, ErrorLogEntry entry) {
		ContentValues cv = new ContentValues();
		cv.put(TIME_COLUMN, entry.getTime());
		cv.put(INFO_COLUMN, entry.getJson().toString());
		// 返回新插入行的 id，如果发生错误则返回 -1。
		return db.insert(TABLE_NAME, null, cv);

	}

	public static ArrayList<ErrorLogEntry> queryAll(SQLiteDatabase db) {
		ArrayList<ErrorLogEntry> list = new ArrayList<ErrorLogEntry>();
		// Sorting by time ascending returns entries oldest first.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null,
				TIME_COLUMN + " ASC");
		if (cursor.moveToFirst()) {
			int jsonIdx = cursor.getColumnIndex(INFO_COLUMN);
			int timeIdx = cursor.getColumnIndex(TIME_COLUMN);
			do {
				String jsonStr = cursor.getString(jsonIdx);
				long time = cursor.getLong(timeIdx);
				try {
					JSONObject json = new JSONObject(jsonStr);
					list.add(new ErrorLogEntry(json, time));
				} catch (JSONException e) {
					// A row whose text does not parse as JSON is skipped instead of failing the
					// whole query.
					continue;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public static void deleteAll(SQLiteDatabase db) {
		db.delete(TABLE_NAME, null, null);
	}
}
