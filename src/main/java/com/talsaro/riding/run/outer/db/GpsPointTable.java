/*
 * Stores GPS points in SQLite tables whose names the caller supplies, and rebuilds them into
 * GpsPoint lists. Each insert first creates the table if it is absent. Every coordinate is then
 * written twice: as degrees times a million in integer columns and as decimal text in string
 * columns. queryPoints picks which pair to read by its type argument and closes the cursor it is
 * given. Failures are printed rather than thrown, so callers see no error.
 */
package com.talsaro.riding.run.outer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.litesuits.android.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS点数据表
 * 
 */
public class GpsPointTable extends BaseTable {
	private static final String TAG = "TableGPSPoint";
	public static final String TABLE_PREFIX = "gps_point_";
	
	public static final String POINT_ID_COLUMN = "point_id";
	public static final String TIME_COLUMN = "time";
	public static final String GPS_SIGN_COLUMN = "gps_sign";
	public static final String GAODE_LATITUDE_COLUMN = "gaode_glatitude";
	public static final String GAODE_LONGITITUDE_COLUMN = "gaode_glongititude";
	public static final String BAIDU_LATITUDE_COLUMN = "baidu_glatitude";
	public static final String BAIDU_LONGITITUDE_COLUMN = "baidu_glongititude";
	public static final String INTRO_COLUMN = "intro";

	/**
	 * 创建表
	 * 
	 * @param tableName
	 */
	public static void createTable(String tableName,SQLiteDatabase db) {
		if (db == null || TextUtils.isEmpty(tableName)) {
			return;
		}
		try {
			// The 'if not exists' clause lets every insert call this first without error. The text
			// coordinate columns and the sign column default to the string '0'.
			db.execSQL("create table if not exists " + tableName + " ("
					+ POINT_ID_COLUMN + " INTEGER PRIMARY KEY autoincrement, "
					+ TIME_COLUMN + " INTEGER, "
					+ BAIDU_LATITUDE_COLUMN + " INTEGER, "
					+ BAIDU_LONGITITUDE_COLUMN + " INTEGER, "
					+ GAODE_LATITUDE_COLUMN + " VARCHAR(64) NOT NULL DEFAULT '0', "
					+ GAODE_LONGITITUDE_COLUMN + " VARCHAR(64) NOT NULL DEFAULT '0', "
					+ GPS_SIGN_COLUMN + " VARCHAR(64) NOT NULL DEFAULT '0', "
					+ INTRO_COLUMN + " TEXT "
					+ " );");

		} catch (Throwable e) {
			e.printStackTrace();
			Log.d(TAG, e);
		}
	}

	/**
	 * 插入数据到表 插入大列表
	 * 
	 * @param tableName
	 * @param ls
	 */
	public static void insertPoints(String tableName,SQLiteDatabase db,List<GpsPoint> ls) {
		//用ls中的数据一个一个向db中插入数据形成表格形式插入到数据库中的tableName操作
		if (ls == null)
			return;
		try {
			// Runs before the transaction so the table exists. Each insertPoint call repeats the
			// check, which does no harm because of 'if not exists'.
			createTable(tableName,db);
			// All inserts commit together in one transaction. insertPoint catches its own errors,
			// so a failed row does not stop the loop.
			db.beginTransaction();
			int size = ls.size();
			for (int i = 0; i < size; i++) {
				GpsPoint item = ls.get(i);
				insertPoint(tableName,db, item);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Empties the caller's list whether or not the inserts succeeded.
		ls.clear();
	}

	/**
	 * 插入一条数据项到表
	 * 
	 * @param tableName
	 * @param item
	 */
	public static void insertPoint(String tableName,SQLiteDatabase db, GpsPoint item) {
		try {
			createTable(tableName,db);
			ContentValues cv = new ContentValues();
			cv.put(TIME_COLUMN, item.time);
			cv.put(GPS_SIGN_COLUMN, item.gpsSign);
			// Double.toString keeps full precision in the text columns, so 31.2345678 is stored as
			// "31.2345678".
			cv.put(GAODE_LATITUDE_COLUMN, Double.toString(item.latitude));
			cv.put(GAODE_LONGITITUDE_COLUMN, Double.toString(item.longitude));
			// The cast truncates toward zero, so 31.2345678 becomes 31234567 and at most six
			// decimal places survive in these columns.
			cv.put(BAIDU_LATITUDE_COLUMN, (long) (item.latitude * 1E6)); // 纬度*10^6
			cv.put(BAIDU_LONGITITUDE_COLUMN, (long) (item.longitude * 1E6)); // 经度*10^6
			cv.put(INTRO_COLUMN, item.intro);
			// point_id is not put, so SQLite autoincrement assigns it and the GpsPoint's own
			// pointId is ignored.
			db.insert(tableName, null, cv);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据指定表查询 会关闭传入的指针
	 * 
	 * @param cursor
	 *            指定查询的指针
	 * @param type
	 *            0:baidu 其他:gaode
	 * @return 查询到的列表
	 */
	public static List<GpsPoint> queryPoints(Cursor cursor, int type) {
		// Returns null, not an empty list, when the cursor is null or has no rows.
		List<GpsPoint> ls = null;
		if (cursor != null) {
			// An empty cursor is closed here because the close at the end is reached only when
			// rows exist.
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				ls = new ArrayList<GpsPoint>();
				// Type 0 reads the integer columns and divides them by 1E6. Any other value parses
				// the text columns with Double.valueOf.
				if (type == 0) {
					int pointIdIndex = cursor.getColumnIndex(POINT_ID_COLUMN);
					int timeIndex = cursor.getColumnIndex(TIME_COLUMN);
					int signIndex = cursor.getColumnIndex(GPS_SIGN_COLUMN);
					int gpsLatIndex = cursor.getColumnIndex(BAIDU_LATITUDE_COLUMN);
					int gpsLonIndex = cursor.getColumnIndex(BAIDU_LONGITITUDE_COLUMN);
					int introIndex = cursor.getColumnIndex(INTRO_COLUMN);
					do {
						GpsPoint item = new GpsPoint();
						item.pointId = cursor.getLong(pointIdIndex);
						item.time = cursor.getLong(timeIndex);
						item.gpsSign = cursor.getString(signIndex);
						item.parseIntro(cursor.getString(introIndex));
						// Converts millionths back to degrees, so 31234567 gives roughly
						// 31.234567.
						item.latitude = cursor.getLong(gpsLatIndex) * 1.0f / 1E6;
						item.longitude = cursor.getLong(gpsLonIndex) * 1.0f / 1E6;
						ls.add(item);
					} while (cursor.moveToNext());
				} else {
					int pointIdIndex = cursor.getColumnIndex(POINT_ID_COLUMN);
					int timeIndex = cursor.getColumnIndex(TIME_COLUMN);
					int signIndex = cursor.getColumnIndex(GPS_SIGN_COLUMN);
					int gpsLatIndex = cursor.getColumnIndex(GAODE_LATITUDE_COLUMN);
					int gpsLonIndex = cursor.getColumnIndex(GAODE_LONGITITUDE_COLUMN);
					int introIndex = cursor.getColumnIndex(INTRO_COLUMN);
					do {
						GpsPoint item = new GpsPoint();
						item.pointId = cursor.getLong(pointIdIndex);
						item.time = cursor.getLong(timeIndex);
						item.gpsSign = cursor.getString(signIndex);
						item.parseIntro(cursor.getString(introIndex));
						// Parses the decimal text written by insertPoint. A row left at the column
						// default '0' gives 0.0.
						item.latitude = Double.valueOf(cursor.getString(gpsLatIndex));
						item.longitude = Double.valueOf(cursor.getString(gpsLonIndex));
						ls.add(item);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return ls;
	}
}
