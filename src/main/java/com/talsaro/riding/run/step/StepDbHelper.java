/*
 * Keeps per-user step records (time, step count, distance, calories, day text) in SQLite, inside a
 * database named "step" that is shared through a lazily created singleton. Each user gets a table
 * named "step" plus the absolute user id. Nearly every public method starts by calling
 * ensureTable, which checks a cached list of sqlite_master table names and creates the table when
 * it is absent. Bulk replace methods wipe the table and then insert in a second transaction;
 * saveStep inserts or updates by time. The read methods serve one day's rows, totals, minimum
 * time, maximum steps and today's steps. The lifecycle callbacks store the database handle they
 * receive, and the getter overrides return that handle.
 */
package com.talsaro.riding.run.step;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;

import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepDbHelper extends SQLiteOpenHelper {

	private static final String TABLE_PREFIX = "step";
	public static final String DATABASE_NAME = TABLE_PREFIX;
	public static final int VERSION_CODE = 4;
	/**
	 * This value, not VERSION_CODE, is what gets passed to SQLiteOpenHelper, so it decides when
	 * onUpgrade or onDowngrade runs.
	 */
	private static final int DATABASE_VERSION = 1;

	private static StepDbHelper instance = null;
	private static Object LOCK = new Object();
	private Context appContext = null;
	private final String TAG = getClass().getSimpleName();

	private String timeColumn = "time";
	private String stepColumn = "step";
	private String distanceColumn = "distance";
	private String caloricColumn = "caloric";
	private String dayColumn = "day";
	
	
	/**
	 * These are set only inside onCreate, onUpgrade and onDowngrade; once set, the getter
	 * overrides return them for the life of this instance.
	 */
	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	/**
	 * Filled from sqlite_master only while empty, and not updated after a table is created here;
	 * repeated ensureTable calls then rerun CREATE TABLE IF NOT EXISTS, which leaves an existing
	 * table untouched.
	 */
	private List<String> tableNames = new ArrayList<String>();
	
	private StepDbHelper(Context context) {
		super(context, TABLE_PREFIX, null, DATABASE_VERSION);
		this.appContext = context;
	}

	/**
	 * Double-checked locking: only the first caller's context is kept, and later contexts are
	 * ignored.
	 */
	public static StepDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new StepDbHelper(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The handle is stored before ensureTable runs, so the getters inside ensureTable return
		// this database.
		writableDb = db;
		readableDb = db;
		ensureTable();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if(writableDb != null){
			return writableDb;
		}
		return super.getWritableDatabase();
	}
	
	@Override
	public SQLiteDatabase getReadableDatabase() {
		if(readableDb != null){
			return readableDb;
		}
		return super.getReadableDatabase();
	}

	/**
	 * 判断某张表中是否存在某字段
	 * 
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            列名
	 */
	private boolean columnExists(final SQLiteDatabase db,
			final String tableName, final String columnName) {
		Cursor cursor = null;
		try {
			// 不取数据，只取列信息
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			// columnIndex = -1 表示无列
			int columnIndex = cursor.getColumnIndex(columnName);
			if (columnIndex != -1) {
				return true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public String ensureTable() {
		// Example: user id -42 and user id 42 both map to "step42". The name is returned whether
		// the table was just created or already existed.
		String dbName = TABLE_PREFIX + Math.abs(AppConfig.getInstance().getUserId());
		loadTableNames();
		if (!tableNames.contains(dbName)) {
			// not exist in sqlite_master
			String createTableSql = "CREATE TABLE IF NOT EXISTS " + dbName + " ( "
					+ timeColumn + " INTEGER NOT NULL DEFAULT 0, " 
					+ stepColumn + " INTEGER NOT NULL DEFAULT 0, " 
					+ distanceColumn + " INTEGER, " 
					+ caloricColumn + " INTERGER, "
					+ dayColumn + " TEXT );";
			SQLiteDatabase sqlDb = getWritableDatabase();
			sqlDb.execSQL(createTableSql);
			return dbName;
		}
		return dbName;
	}

	private void loadTableNames() {
		// After the first successful load, sqlite_master is not read again by this instance.
		if (tableNames.size() == 0) {
			String sql = "SELECT name FROM sqlite_master WHERE type = 'table';";
			SQLiteDatabase db = getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				String tableName = cursor.getString(cursor
						.getColumnIndex("name"));
				tableNames.add(tableName);
			}
			cursor.close();
		}
	}

	
	public void flush() {
		
	}

	/**
	 * 从同步数据中更新本地数据库。
	 */
	public void replaceFromJson(final JSONArray sportsstepsAry) {

		if (sportsstepsAry == null) {
			return;
		}
		final int sportsstepsLen = sportsstepsAry.length();
		if (sportsstepsLen == 0) {
			return;
		}
		final String dbName = ensureTable();
		SQLiteDatabase db = getWritableDatabase();

		try {
			db.beginTransaction();
			try {
				String sql = "delete from  " + dbName;
				db.execSQL(sql);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				YDLog.error(TAG, "delete table error : " + throwable.getMessage());
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		try {
			db.beginTransaction();
			for (int i = 0; i != sportsstepsLen; i++) {
				JSONObject item = sportsstepsAry.optJSONObject(i);
				ContentValues values = new ContentValues();
				values.put(timeColumn, item.optLong("time", 0));
				values.put(dayColumn, item.optString("day"));
				values.put(caloricColumn, item.optInt("caloric"));
				values.put(distanceColumn, item.optDouble("distance"));
				values.put(stepColumn, item.optInt("step"));
				try {
					db.insert(currentTableName(), null, values);
				} catch (Throwable throwable) {
					throwable.printStackTrace();
					YDLog.error(TAG, "insert error : " + throwable.getMessage());
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}
	
	/**
	 * Uses the same two phases as replaceFromJson: a committed delete of all rows, then one
	 * transaction for all inserts. A failing insert is logged and the rest continue.
	 */
	public void replaceAll(List<GroupRunStep> list) {
		if(list == null || list.isEmpty()){
			return;
		}
		String table = ensureTable();
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			String sql = "delete from  " + table;
			db.execSQL(sql);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			YDLog.error(TAG, "delete table error : " + throwable.getMessage());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.beginTransaction();
		for(GroupRunStep groupRunStep : list){
			ContentValues values = new ContentValues();
			values.put(timeColumn, groupRunStep.getTime());
			values.put(dayColumn, groupRunStep.getDay());
			values.put(caloricColumn, groupRunStep.getCaloric());
			values.put(distanceColumn, groupRunStep.getDistance());
			values.put(stepColumn, groupRunStep.getStep());
			try {
				String currTable = currentTableName();
				db.insert(currTable, null, values);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
				YDLog.error(TAG, "insert error : " + throwable.getMessage());
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Upserts by time. If any row already has this item's time, every row with that time is
	 * updated; otherwise a new row is inserted. A failed lookup counts as no match and leads to an
	 * insert.
	 */
	public void saveStep(GroupRunStep sportItem) {
		ensureTable();

		SQLiteDatabase readableDatabase = getReadableDatabase();
		Cursor cursor = null;

		boolean needUpdate = false;
		try {
			if (readableDatabase != null) {
				cursor = readableDatabase.rawQuery("select * from  " + currentTableName()
						+ " where " + timeColumn + " = "
						+ sportItem.time + ";", null);
				// The loop only detects whether at least one row matched.
				while (cursor.moveToNext()) {
					needUpdate = true;
				}
			}
		} catch (Exception e) {// do nothing
		} finally {
			if (readableDatabase != null && cursor != null) {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(timeColumn, sportItem.getTime());
		values.put(dayColumn, sportItem.getDay());
		values.put(caloricColumn, sportItem.getCaloric());
		values.put(distanceColumn, sportItem.getDistance());
		values.put(stepColumn, sportItem.getStep());
		if (needUpdate) {
			getWritableDatabase().update(currentTableName(), values,
					timeColumn + " = ?",
					new String[] { sportItem.getTime() + "" });
		} else {
			getWritableDatabase().insert(currentTableName(), null, values);
		}

	}
	
	private String currentTableName() {
		String dbName = TABLE_PREFIX + Math.abs(AppConfig.getInstance().getUserId());
		return dbName;
	}
	
	/**
	 * Reads every row of the current user's table into a RunObject, tagging each with kind_id 2.
	 * The calorie and day columns are not copied.
	 */
	public List<RunObject> getAllRunObjects(){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		List<RunObject> list = new ArrayList<RunObject>();
		try {
			if (db != null) {
				cursor = db.rawQuery("select * from " + currentTableName(), null);
				while (cursor.moveToNext()) {
					RunObject runObject = new RunObject();
					long time = cursor.getLong(cursor.getColumnIndex(timeColumn));
					double distance = cursor.getDouble(cursor.getColumnIndex(distanceColumn));
					int steps = cursor.getInt(cursor.getColumnIndex(stepColumn));
					runObject.setTime(time);
					runObject.setDistance(distance);
					runObject.setSteps(steps);
					runObject.setKind_id(2);
					list.add(runObject);
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns the rows whose time, in seconds, falls within the local calendar day that contains
	 * timeMillis. Example: a midnight of M ms gives the bounds M/1000 inclusive to (M +
	 * 86,400,000)/1000 exclusive, a window 86,400 seconds wide. Any query error yields the rows
	 * read so far.
	 */
	public List<GroupRunStep> getStepsForDay(long timeMillis) {
		ensureTable();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTimeInMillis(timeMillis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		// Milliseconds are not cleared, but the division by 1000 below drops them from both
		// bounds.
		calendar.set(Calendar.SECOND, 0);
		SQLiteDatabase db = getReadableDatabase();
		List<GroupRunStep> list = new ArrayList<GroupRunStep>();
		Cursor cursor = null;
		try {
			if (db != null) {
				cursor = db.rawQuery("select * from " + currentTableName()
						+ " where " + timeColumn + " >= ? and " + timeColumn
						+ " < ? ;", new String[] { calendar.getTimeInMillis() / 1000 + "",
						(calendar.getTimeInMillis() + (DateUtils.DAY_IN_MILLIS)) / 1000 + "" });
				while (cursor.moveToNext()) {
					GroupRunStep runItem = new GroupRunStep();
					long time = cursor.getLong(cursor.getColumnIndex(timeColumn));
					double distance = cursor.getDouble(cursor.getColumnIndex(distanceColumn));
					int caloric = cursor.getInt(cursor.getColumnIndex(caloricColumn));
					String day = cursor.getString(cursor.getColumnIndex(dayColumn));
					int steps = cursor.getInt(cursor.getColumnIndex(stepColumn));
					runItem.setTime(time);
					runItem.setDistance(distance);
					runItem.setCaloric(caloric);
					runItem.setDay(day);
					runItem.setStep(steps);
					list.add(runItem);
				}
			}
		} catch (Exception e) {
			// do nothing
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		writableDb = db;
		readableDb = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		writableDb = db;
		readableDb = db;
	}

	/**
	 * Sums the step column over the day's rows from getStepsForDay, giving 0 when there are none.
	 */
	public double getTotalSteps(long timeInMillis) {
		List<GroupRunStep> runItemList = getStepsForDay(timeInMillis);
		double totalSteps = 0;
		for (GroupRunStep groupRunStep : runItemList) {
			totalSteps += groupRunStep.getStep();
		}
		return totalSteps;
	}

	public long getMinTime() {
		ensureTable();
		// This starting value, the current time in milliseconds, is returned only if the query
		// fails, because an aggregate query otherwise yields exactly one row.
		long minTimeInSeconds = System.currentTimeMillis();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			if (db != null) {
				cursor = db
						.rawQuery("select min(" + timeColumn
								+ ") as min_ts from  " + currentTableName()
								+ ";", null);
				while (cursor.moveToNext()) {
					minTimeInSeconds = cursor.getLong(cursor
							.getColumnIndex("min_ts"));
				}
			}
		} catch (Exception e) {
			// do nothing
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return minTimeInSeconds;
	}
	
	
	/**
	 * The date is formatted in the default time zone and matched against the day text. Only the
	 * first matching row's step value is returned, not a sum; when no row matches or on error, the
	 * result is 0.
	 */
	public int getTodaySteps() {
		Cursor cursor = null;
		int todaySteps = 0;
		try {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			cursor = rawQuery2("select step  from  " + currentTableName()
					+ " where day =  '" + today + "';");
			if (cursor != null && cursor.moveToFirst()) {
				todaySteps = cursor.getInt(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return todaySteps;
	}
	
	/**
	 * Makes sure the table exists before querying. It returns null if the query throws, and the
	 * caller owns and must close the cursor.
	 */
	private Cursor rawQuery2 (String sql){
		Cursor cursor = null;
		ensureTable();
		SQLiteDatabase db = null;
		try{
			db = getReadableDatabase();
			if(db != null){
			cursor =  db.rawQuery(sql, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * Exceptions are printed, not thrown, so callers cannot tell whether the statement ran.
	 */
	private void execSqlQuietly(String sql) {
		ensureTable();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			if (db != null) {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Highest step value across all rows of the current user's table; the result is 0 if the
	 * cursor could not be obtained or an error occurs.
	 */
	public int getMaxSteps(){
		Cursor cursor = null;
		int maxSteps = 0;
		try {
			cursor = rawQuery2("select max(step)  from  " + currentTableName()
					+ ";");
			if (cursor != null && cursor.moveToFirst()) {
				maxSteps = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return maxSteps;
	}
	
	/**
	 * Removes every row whose step count equals the argument exactly.
	 */
	public void deleteBySteps(int steps){
		Cursor cursor = null;
		try {
			execSqlQuietly(" DELETE FROM "+currentTableName() + " WHERE step = "+steps+" ;");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
}
