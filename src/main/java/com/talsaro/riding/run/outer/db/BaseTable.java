/*
 * Drops a named table, skipping a null database or empty name and printing, not throwing, any SQL
 * failure.
 */
package com.talsaro.riding.run.outer.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * 数据库基类
 * 
 */
public class BaseTable {

	public static void dropTable(String tableName,SQLiteDatabase db) {
		if (db == null || TextUtils.isEmpty(tableName)) {
			return;
		}
		try {
			db.execSQL("drop table " + tableName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
