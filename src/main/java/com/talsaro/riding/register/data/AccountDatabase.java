package com.talsaro.riding.register.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的手机号，给手机登录页的输入框做提示
 */
public class AccountDatabase {

	private static final String DATABASE_NAME = "account.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "account";
	private static final String COLUMN_PHONE = "phone";
	private static final String COLUMN_TIME = "login_time";

	private final AccountOpenHelper openHelper;
	private SQLiteDatabase database;

	public AccountDatabase(Context context) {
		openHelper = new AccountOpenHelper(context);
	}

	public void open() {
		database = openHelper.getWritableDatabase();
	}

	public void close() {
		openHelper.close();
		database = null;
	}

	/** 记下登录成功的手机号，最近的排在前面 */
	public void addAccount(String phone) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PHONE, phone);
		values.put(COLUMN_TIME, System.currentTimeMillis());
		database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String[] getAccounts() {
		List<String> phones = new ArrayList<String>();
		Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_PHONE}, null, null, null, null,
				COLUMN_TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				phones.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return phones.toArray(new String[phones.size()]);
	}

	private static class AccountOpenHelper extends SQLiteOpenHelper {

		AccountOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ( " + COLUMN_PHONE + " TEXT PRIMARY KEY, "
					+ COLUMN_TIME + " INTEGER );");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
