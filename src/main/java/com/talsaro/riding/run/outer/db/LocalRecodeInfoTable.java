/*
 * Saves LocalRecodeInfo rows in a table the caller names, keyed by local_id. A write with an
 * existing id replaces that row instead of adding a second one. Every write first creates the
 * table if it is absent, and errors are printed rather than thrown.
 */
package com.talsaro.riding.run.outer.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class LocalRecodeInfoTable extends BaseTable {
	public static final String TABLE_PREFIX = "local_recode_info_ex_";
	public static final String LOCAL_ID_COLUMN = "local_id";
	public static final String INTRO_COLUMN = "intro";
	public static final String EXPAND_COLUMN = "expand";
	
	/**
	 * 创建表
	 * 
	 * @param tableName
	 */
	public static void createTable(String tableName,SQLiteDatabase db) {
		if (db==null || TextUtils.isEmpty(tableName)) {
			return;
		}
		try {
			// Making the id column the primary key is what lets replace overwrite a row with the
			// same local_id.
			db.execSQL("create table if not exists " + tableName + " ("
					+ LOCAL_ID_COLUMN + " INTERGER PRIMARY KEY ,"
					+ INTRO_COLUMN + " TEXT ,"
					+ EXPAND_COLUMN + " TEXT "
					+ " );");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存或者更新列表
	 * 
	 * @param tableName
	 * @param list
	 */
	public static void insertList(String tableName,SQLiteDatabase db, List<LocalRecodeInfo> list) {
		// A null or empty list returns at once and is left as it is. Any other list is cleared
		// after the loop, whether or not the writes succeeded.
		if (list == null||list.isEmpty())
			return;
		try {
			createTable(tableName,db);
			// All replaces commit together in one transaction. An exception inside the loop skips
			// the commit and the remaining rows.
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				LocalRecodeInfo item = list.get(i);
				ContentValues cv = new ContentValues();
				cv.put(LOCAL_ID_COLUMN, item.localId);
				cv.put(INTRO_COLUMN, item.intro);
				cv.put(EXPAND_COLUMN, item.expand);
				db.replace(tableName, null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		list.clear();
	}

	/**
	 * 保存或更新一个
	 * 
	 * @param tableName
	 * @param item
	 */
	public static void insert(String tableName,SQLiteDatabase db, LocalRecodeInfo item) {
		try {
			createTable(tableName,db);
			ContentValues cv = new ContentValues();
			cv.put(LOCAL_ID_COLUMN, item.localId);
			cv.put(INTRO_COLUMN, item.intro);
			cv.put(EXPAND_COLUMN, item.expand);
			db.replace(tableName, null, cv);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新intro字段
	 * 
	 * @param tableName
	 * @param item
	 */
	public static void updateIntro(String tableName,SQLiteDatabase db, LocalRecodeInfo item) {
		try {
			createTable(tableName,db);
			ContentValues cv = new ContentValues();
			cv.put(INTRO_COLUMN, item.intro);
			// Changes only intro on the row matching localId. If no row has that id, nothing is
			// inserted.
			db.update(tableName, cv, LOCAL_ID_COLUMN + " = ?", new String[] { Long.toString(item.localId) });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
