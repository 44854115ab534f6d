/*
 * Tracks, for each local record keyed by local_id, its remote id, totals and status codes in a
 * table the caller names. insert and insertList create the table and write whole rows with
 * replace, so an existing id is overwritten. The update methods change chosen columns of an
 * existing row and never create the table, so a row must be inserted first. saveList batches
 * either full or status-only updates in one transaction. Errors are printed, not thrown.
 */
package com.talsaro.riding.run.outer.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

/**
 * 本地数据映射表
 */
public class LocalRemoteTable extends BaseTable {
	public static final String TABLE_PREFIX = "local_remote_";
	public static final String LOCAL_ID_COLUMN = "local_id";
	public static final String REMOTE_ID_COLUMN = "remote_id";
	public static final String COST_TIME_COLUMN = "cost_time";
	public static final String DISTANCE_COLUMN = "distance";
	public static final String TIMESLAMP_COLUMN = "timeslamp";
	public static final String SPORT_TYPE_COLUMN = "sport_type";
	public static final String DATA_STATUS_COLUMN = "data_status";
	public static final String REMOTE_STATUS_COLUMN = "remote_status";
	public static final String GPS_TYPE_COLUMN = "gps_type";
	public static final String TEAM_ID_COLUMN = "team_id";
	
	/**
	 * Shared selection for the single-row updates. The ? is bound to the local id as a string.
	 */
	public static final String WHERE_LOCAL_ID = LOCAL_ID_COLUMN+" = ?";
	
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
			db.execSQL("create table if not exists " + tableName + " ("
					+ LOCAL_ID_COLUMN + "  INTERGER PRIMARY KEY ,"
					+ REMOTE_ID_COLUMN + " INTERGER ,"
					+ COST_TIME_COLUMN + " INTERGER ,"
					+ DISTANCE_COLUMN + " INTERGER ,"
					+ TIMESLAMP_COLUMN + " INTERGER ,"
					+ SPORT_TYPE_COLUMN + " INTERGER ,"
					+ DATA_STATUS_COLUMN + " INTERGER ,"
					+ REMOTE_STATUS_COLUMN + " INTERGER ,"
					+ GPS_TYPE_COLUMN + " INTERGER ,"
					+ TEAM_ID_COLUMN + " INTERGER "
					+ " );");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void insertList(String tableName,SQLiteDatabase db, List<RunRecord> list) {
		if (list == null ||list.isEmpty())
			return;
		try {
			createTable(tableName,db);
			// All rows commit in one transaction. The table already exists here, so the
			// createTable call inside insert only repeats the if-not-exists check.
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				RunRecord item = list.get(i);
				// insert catches its own errors, so a failing row does not stop the rest of the
				// loop.
				insert(tableName,db, item);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached after success or a caught failure, so the caller's list ends up empty either
		// way, unless it was null or empty on entry.
		list.clear();
	}

	public static void insert(String tableName,SQLiteDatabase db, RunRecord item) {
		try {
			createTable(tableName,db);
			// A null item is skipped silently, after the table has been created.
			if (item != null) {
				ContentValues cv = new ContentValues();
				cv.put(LOCAL_ID_COLUMN, item.localId);
				cv.put(REMOTE_ID_COLUMN, item.remoteId);
				cv.put(COST_TIME_COLUMN, item.costTime);
				cv.put(DISTANCE_COLUMN, item.distance);
				cv.put(TIMESLAMP_COLUMN, item.timeslamp);
				cv.put(SPORT_TYPE_COLUMN, item.sportType);
				cv.put(DATA_STATUS_COLUMN, item.dataStatus);
				cv.put(REMOTE_STATUS_COLUMN, item.remoteStatus);
				cv.put(GPS_TYPE_COLUMN, item.gpsType);
				cv.put(TEAM_ID_COLUMN, item.teamId);
				// replace removes any row with the same local_id before inserting, so every column
				// is rewritten from the item.
				db.replace(tableName, null, cv);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites every column except gps_type and team_id on the matching local_id. With no matching
	 * row, it neither changes nor adds anything.
	 */
	public static void update(String tableName,SQLiteDatabase db, RunRecord item) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(REMOTE_ID_COLUMN, item.remoteId);
			cv.put(COST_TIME_COLUMN, item.costTime);
			cv.put(DISTANCE_COLUMN, item.distance);
			cv.put(TIMESLAMP_COLUMN, item.timeslamp);
			cv.put(SPORT_TYPE_COLUMN, item.sportType);
			cv.put(DATA_STATUS_COLUMN, item.dataStatus);
			cv.put(REMOTE_STATUS_COLUMN, item.remoteStatus);
			db.update(tableName, cv, "local_id = ?", new String[] { Long.toString(item.localId) });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量更新列表中的记录
	 * @param tableName
	 * @param list
	 * @param shouldSave true时更新全部字段,否则只更新状态相关字段
	 */
	public static void saveList(String tableName,SQLiteDatabase db,
			List<RunRecord> list, boolean shouldSave) {
		if (list == null || list.isEmpty())
			return;
		try {
			// There is no createTable call here, so the table must already exist.
			db.beginTransaction();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				RunRecord item = list.get(i);
				// true rewrites the columns that update touches. false writes only the remote id,
				// cost time, distance and the two status codes, leaving timestamp and sport type
				// as stored.
				if (shouldSave) {
					update(tableName,db, item);
				} else {
					updateAllStatus(tableName,db, item.localId, item.remoteId, item.dataStatus, item.costTime, item.distance,
							item.remoteStatus);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		list.clear();
	}

	/**
	 * Sets the remote id, cost time, distance and both status codes for one local id. Timestamp,
	 * sport type, gps type and team id stay unchanged.
	 */
	public static void updateAllStatus(String tableName,SQLiteDatabase db, long localId, long remoteId,
			long dataStatus, long costTime, long distance, long remoteStatus) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(REMOTE_ID_COLUMN, remoteId);
			cv.put(COST_TIME_COLUMN, costTime);
			cv.put(DISTANCE_COLUMN, distance);
			cv.put(DATA_STATUS_COLUMN, dataStatus);
			cv.put(REMOTE_STATUS_COLUMN, remoteStatus);
			db.update(tableName, cv, WHERE_LOCAL_ID, new String[] { Long.toString(localId) });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like updateAllStatus, but sets team_id instead of remote_id. The row is picked by matching
	 * id against local_id.
	 */
	public static void updateTeam(String tableName,SQLiteDatabase db, long id,long dataStatus, long costTime, long distance, long remoteStatus, int tid) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(COST_TIME_COLUMN, costTime);
			cv.put(DISTANCE_COLUMN, distance);
			cv.put(DATA_STATUS_COLUMN, dataStatus);
			cv.put(REMOTE_STATUS_COLUMN, remoteStatus);
			cv.put(TEAM_ID_COLUMN, tid);
			db.update(tableName, cv, WHERE_LOCAL_ID, new String[] { Long.toString(id) });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets only the remote id and the two status codes, leaving cost time and distance unchanged.
	 */
	public static void updateRemoteStatus(String tableName,SQLiteDatabase db, long localId, long remoteId,
			long dataStatus, long remoteStatus) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(REMOTE_ID_COLUMN, remoteId);
			cv.put(DATA_STATUS_COLUMN, dataStatus);
			cv.put(REMOTE_STATUS_COLUMN, remoteStatus);
			db.update(tableName, cv, WHERE_LOCAL_ID, new String[] { Long.toString(localId) });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes only data_status. A local id that matches no row is not an error.
	 */
	public static void updateDataStatus(String tableName,SQLiteDatabase db, long localId, long dataStatus) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(DATA_STATUS_COLUMN, dataStatus);
			db.update(tableName, cv, WHERE_LOCAL_ID, new String[] { Long.toString(localId) });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据localId删除某条数据
	 * @param tableName
	 * @param local_id
	 */
	public static void deleteById(String tableName, SQLiteDatabase db, long local_id) {
		try {
			// Deletes the row whose local_id equals the given number. A missing id deletes
			// nothing, and the table is not created first.
			db.execSQL("delete from " + tableName + " where "
					+ LOCAL_ID_COLUMN + " = " + local_id);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
