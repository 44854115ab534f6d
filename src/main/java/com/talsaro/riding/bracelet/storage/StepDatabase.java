/*
 * Stores a bracelet's step, sleep and daily-total records in SQLite, keyed by the device address
 * from AppConfig, and uploads pending rows through a BraceletRestClient. Step and sleep rows go
 * into per-day tables whose names come from the record's begin timestamp; these tables are created
 * on first use and remembered in createdTables. insertSyncInfo records a sync header and keeps its
 * row id in syncRowId, which later saveStep calls write into each step row. Uploads read rows
 * whose status is not STATUS_DONE, send them in batches of 18 and mark a batch done only when the
 * server answers code 0. Sleep views merge two adjacent day tables into one fixed-size slot array
 * and label each slot with a SleepType.
 */
package com.talsaro.riding.bracelet.storage;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.bracelet.BraceletRestClient;
import com.talsaro.riding.bracelet.domain.ReportBraceletDetailResult;
import com.talsaro.riding.bracelet.domain.SleepObject;
import com.talsaro.riding.bracelet.domain.SleepType;
import com.talsaro.riding.bracelet.domain.StepObject;
import com.talsaro.riding.bracelet.domain.StepSyncObject;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide SQLiteOpenHelper singleton. init must run before getInstance returns anything but
 * null. The sleep-analysis thresholds are read from configuration once, in the constructor.
 */
public class StepDatabase extends SQLiteOpenHelper {

	public static final String DB_NAME = "bracelet_step_record";
	private static final int DB_VERSION = 15;
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_DONE = 1;
	public static final int SYNC_IDLE = 0;
	public static final int SYNC_ACTIVE = 1;
	public static final int UPLOAD_IDLE = 0;
	public static final int UPLOAD_ACTIVE = 1;

	/**
	 * Sent as the source type argument of reportStepDetail for every step batch.
	 */
	public static int SOURCE_TYPE = 5;
	private static final String SYNC_INFO_TABLE = "step_sync_info";
	private static final String SYNC_DETAIL_TABLE = "step_sync_detail_info";
	private static final String SLEEP_DETAIL_TABLE = "sleep_detail_info";
	private static final String UPLOAD_INFO_TABLE = "step_upload_info";
	/**
	 * Prefix of the tables made by ensureDayTable, which appends yyyyMMdd and the address.
	 */
	private static final String DAY_INFO_PREFIX = "day_step_info_";
	public static int MODE_IDLE = 0;
	public static int MODE_ACTIVE = 1;
	private static final String DAY_RECORD_TABLE = "step_record_day";
	/**
	 * yyyyMMdd pattern used for per-day table suffixes, the day key of the daily summary, and the
	 * day strings sent with uploads.
	 */
	private static SimpleDateFormat SUFFIX_DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Monitor for the second null check in init.
	 */
	private static Object LOCK = new Object();

	private static StepDatabase instance = null;
	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

	/**
	 * The first call builds the instance. Later calls keep that instance and ignore their context.
	 */
	public static void init(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new StepDatabase(context);
				}
			}
		}
	}

	public static StepDatabase getInstance() {
		return instance;
	}

	/**
	 * Field initializers run before this body, so each config lookup falls back to the field's
	 * initial value. deepSleepMax, normalSleepMax and both min-measure fields start at 0, so a
	 * result of 0 is replaced by 2, 100, 3 and 12. Any Throwable leaves whatever values were set
	 * so far.
	 */
	private StepDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		try {
			zeroProportion = Double.valueOf(Tools.getInstance().getConfigDouble("fZeroProportion", zeroProportion));
			continuousZeroCount = Tools.getInstance().getInt("nContinuousZeroCnt", continuousZeroCount);
			deepSleepMax = Tools.getInstance().getInt("deep_sleep_max", deepSleepMax);
			deepSleepMax = deepSleepMax == 0 ? 2 : deepSleepMax;
			normalSleepMax = Tools.getInstance().getInt("normal_sleep_max", normalSleepMax);
			normalSleepMax = normalSleepMax == 0 ? 100 : normalSleepMax;
			deepSleepMinMeasure = Tools.getInstance().getInt("deep_sleep_judge_min_measure", deepSleepMinMeasure);
			deepSleepMinMeasure = deepSleepMinMeasure == 0 ? 3 : deepSleepMinMeasure;
			normalSleepMinMeasure = Tools.getInstance().getInt("normal_sleep_judge_min_measure",normalSleepMinMeasure);
			normalSleepMinMeasure = normalSleepMinMeasure == 0 ? 12 : normalSleepMinMeasure;
		} catch (Throwable e) {
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// One row per sync header. There is no key, so repeated syncs add rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS  " + SYNC_INFO_TABLE + " (" + "year INTEGER, " + "month INTEGER, "
				+ "day INTEGER, " + "hour INTEGER, " + "minute INTEGER, " + "sec INTEGER, " + "sum INTEGER, "
				+ "address STRING" + ");");

		// No key here. markDayUploaded can add duplicate rows, and isDayUploaded only tests that
		// one exists.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UPLOAD_INFO_TABLE + " ( day STRING, " + "upload_status INTEGER);");

		// The primary key (day,address) allows one summary row per device per day, which
		// saveDaySummary updates in place.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DAY_RECORD_TABLE + " ( day STRING, " + "address STRING, "
				+ "step INTEGER, " + "calorie INTEGER, " + "distance INTEGER, " + "status INTEGER, "
				+ "primary key(day,address));");

		// pendingSteps is empty unless onUpgrade has just filled it from the legacy table. Those
		// rows are then written into the per-day detail tables.
		flushPendingSteps();
	}

	/**
	 * Appends a row with upload_status 1 for the day in yyyyMMdd form.
	 */
	public void markDayUploaded(Date dt) {
		String dateStr = DAY_FORMAT.format(dt);
		ContentValues values = new ContentValues();
		values.put("day", dateStr);
		values.put("upload_status", 1);
		getWritableDatabase().insert(UPLOAD_INFO_TABLE, null, values);
	}

	/**
	 * Returns true when at least one row for the formatted day has upload_status 1.
	 */
	public boolean isDayUploaded(Date dt) {
		boolean uploaded = false;
		String dateStr = DAY_FORMAT.format(dt);
		String sql = "select * from " + UPLOAD_INFO_TABLE + " where day = ? and upload_status = ?;";
		Cursor c = null;
		c = getReadableDatabase().rawQuery(sql, new String[] { dateStr, "1" });
		if (c != null) {
			if (c.moveToNext()) {
				uploaded = true;
			}
			c.close();
		}
		return uploaded;
	}

	/**
	 * lastSavedStep and lastSavedDay throttle saveDaySummary. They are reset whenever the current
	 * day string changes.
	 */
	private int lastSavedStep = 0;
	private String lastSavedDay = null;
	/**
	 * Non-null only while onUpgrade migrates the legacy table.
	 */
	private SQLiteDatabase upgradingDb = null;

	/**
	 * During an upgrade this hands back the database passed to onUpgrade. Calling
	 * getWritableDatabase or getReadableDatabase from inside onUpgrade would re-enter the helper's
	 * open.
	 */
	private SQLiteDatabase openDb(boolean writable) {
		if (upgradingDb != null) {
			return upgradingDb;
		}
		return writable ? getWritableDatabase() : getReadableDatabase();
	}

	/**
	 * The table name holds both the date and the address. createdTables makes the CREATE run once
	 * per name for this instance.
	 */
	public String ensureDayTable(Date dt) {
		String dateStr = DAY_FORMAT.format(dt);
		String tableName = getDayTableName(dt);
		if (!createdTables.containsKey(tableName)) {
			// 没创建表
			String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( id INTEGER, " + SLEEP_COLUMN + " INTERGER, "
					+ "distance STRING, " + "calorie INTERGER," + "step INTERGER," + TIME_LINE_COLUMN + " INTERGER,"
					+ "seq INTEGER," + "begin_ts INTEGER," + "end_ts INTEGER," + "address STRING" + ")";
			getWritableDatabase().execSQL(sql);
			createdTables.put(tableName, true);
		}
		return tableName;
	}

	/**
	 * Below API 16 this returns 0. Otherwise it prefers the stored daily summary for the current
	 * address. When that row is missing, non-positive or fails to read, it sums the step column of
	 * that day's detail table, for example 120 + 80 = 200. The detail table is created if absent.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int getDaySteps(Date dt) {
		int sum = 0;
		Cursor c = null;
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			String dateStr = DAY_FORMAT.format(dt);
			try {
				String sql = "select step from " + DAY_RECORD_TABLE + " where address = ? and day = ?;";
				c = getReadableDatabase().rawQuery(sql, new String[] { getAddress(), dateStr });
				if (c.moveToNext()) {
					sum = c.getInt(c.getColumnIndex("step"));
				}
			} catch (Throwable e) {
				sum = 0;
			} finally {
				if (c != null) {
					c.close();
					c = null;
				}
			}
			// A non-positive summary value counts as missing, so the detail rows decide the
			// result.
			if (sum <= 0) {
				final String columns[] = new String[] { "step" };
				final String whereClause = ADDRESS_WHERE;
				final String[] whereArgs = { getAddress() };
				try {
					final String selection = getSyncDetailTableName(dt);
					c = getReadableDatabase().query(false, selection, columns, whereClause, whereArgs, null, null,
							null, null, null);
					if (c != null) {
						while (c.moveToNext()) {
							sum += c.getInt(c.getColumnIndex("step"));
						}
					}
				} catch (Throwable e) {
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
		return sum;
	}

	/**
	 * Same two-stage lookup as getDaySteps, filling step, distance and calorie. There is no SDK
	 * check here. The detail sums replace all three fields only when the summary step is
	 * non-positive.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public StepObject getDaySummary(Date dt) {
		StepObject obj = new StepObject();
		String dateStr = DAY_FORMAT.format(dt);
		Cursor c = null;
		try {
			String sql = "select step,distance,calorie from " + DAY_RECORD_TABLE + " where address = ? and day = ?;";
			c = getReadableDatabase().rawQuery(sql, new String[] { getAddress(), dateStr });
			if (c.moveToNext()) {
				obj.setStep(c.getInt(c.getColumnIndex("step")));
				obj.setDistance(c.getInt(c.getColumnIndex("distance")));
				obj.setCalorie(c.getInt(c.getColumnIndex("calorie")));
			}

		} catch (Throwable e) {
			if (c != null) {
				c.close();
				c = null;
			}
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		if (obj.getStep() <= 0) {
			final String columns[] = new String[] { "step", "distance", "calorie" };
			final String whereClause = ADDRESS_WHERE;
			final String[] whereArgs = { getAddress() };
			try {
				final String selection = getSyncDetailTableName(dt);
				c = getReadableDatabase().query(false, selection, columns, whereClause, whereArgs, null, null,
						null, null, null);
				int step = 0;
				int distance = 0;
				int calorie = 0;
				while (c.moveToNext()) {
					step += c.getInt(c.getColumnIndex("step"));
					distance += c.getInt(c.getColumnIndex("distance"));
					calorie += c.getInt(c.getColumnIndex("calorie"));
				}
				obj.setStep(step);
				obj.setDistance(distance);
				obj.setCalorie(calorie);
			} catch (Throwable e) {
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return obj;
	}

	/**
	 * Every sync header row stored for the current address, in query order. The address column is
	 * not copied into the objects.
	 */
	public List<StepSyncObject> getSyncInfos() {
		String sql = "select * from " + SYNC_INFO_TABLE + " where address = '" + getAddress() + "';";
		Cursor c = getReadableDatabase().rawQuery(sql, null);
		List<StepSyncObject> stepSyncList = new ArrayList<StepSyncObject>();

		while (c.moveToNext()) {
			StepSyncObject obj = new StepSyncObject();
			obj.setDay(c.getInt(c.getColumnIndex("day")));
			obj.setYear(c.getInt(c.getColumnIndex("year")));
			obj.setMonth(c.getInt(c.getColumnIndex("month")));
			obj.setHour(c.getInt(c.getColumnIndex("hour")));
			obj.setMinute(c.getInt(c.getColumnIndex("minute")));
			obj.setSec(c.getInt(c.getColumnIndex("sec")));
			obj.setSum(c.getInt(c.getColumnIndex("sum")));
			stepSyncList.add(obj);
		}

		c.close();
		return stepSyncList;
	}

	/**
	 * yyyyMMdd of the date followed by the address, whose colons getAddress turns into
	 * underscores.
	 */
	public String getDayTableName(Date dt) {
		String dateStr = DAY_FORMAT.format(dt);
		String tableName = DAY_INFO_PREFIX + dateStr+getAddress();
		return tableName;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table';", null);

		while (null != c && c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("name"));
			// android_metadata is the platform's locale table and is never migrated.
			if (name.equalsIgnoreCase("android_metadata")) {
				continue;
			}

			// The legacy table has no leading underscore, so only this branch matches it; the
			// dated tables match the indexOf test further down.
			if (name.equalsIgnoreCase(SYNC_DETAIL_TABLE)) {
				// Set before loadUnsyncedSteps and onCreate so every openDb call inside them uses
				// this db. onCreate then drops nothing but rebuilds the base tables and writes the
				// loaded rows into dated tables. The legacy table itself is left in place.
				upgradingDb = db;
				loadUnsyncedSteps();
				db.execSQL("DROP TABLE IF EXISTS " + SYNC_INFO_TABLE);
				onCreate(db);
				upgradingDb = null;
				continue;
			}
			// existsColumn is checked first so ALTER TABLE does not fail on a table that already
			// has the column.
			if (name.indexOf("_step_sync_detail_info") != -1 && !existsColumn(db,name,"col_band_type")) {
				db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTERGER", name, "col_band_type"));
			}
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * A LIMIT 0 query returns no rows, but the cursor still lists the table's columns. Any error
	 * is logged and reported as false.
	 */
	private boolean existsColumn(SQLiteDatabase db,String tableName, String columnName) {
	    Cursor cursor = null;
	    boolean ret = false;
	    try {
	        cursor = db.rawQuery("SELECT * FROM " + tableName +
	                " LIMIT 0", null);
	        ret = cursor.getColumnIndex(columnName) != -1;
	    } catch (Exception e) {
	        Log.d("- existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + e.getMessage());
	    } finally {
	        if (cursor != null)
	            cursor.close();
	    }

	    return ret;
	}

	/**
	 * Only the sync header table is rebuilt. Per-day tables and their rows survive a downgrade.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + SYNC_INFO_TABLE);
		onCreate(db);
	}

	/**
	 * Table names known to exist, so each CREATE statement runs at most once per name for this
	 * helper instance.
	 */
	private Map<String, Boolean> createdTables = new HashMap<String, Boolean>();

	/**
	 * One table per day, named by an underscore, the base name and yyyyMMdd. Devices share the
	 * table and are told apart by the address column. The key (address,seq) allows one row per
	 * segment per device per day. SQLite gives declared types containing INT integer affinity, and
	 * STRING gets numeric affinity, so distance can be read back with getFloat. Uses openDb so it
	 * works during onUpgrade.
	 */
	private String getSyncDetailTableName(Date dt) {

		String tableName = "_" + SYNC_DETAIL_TABLE + StepDatabase.SUFFIX_DAY_FORMAT.format(dt);
		if (!createdTables.containsKey(tableName)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( id INTEGER, " + SLEEP_COLUMN + " INTERGER, "
					+ "distance STRING, " + "calorie INTERGER," + "step INTERGER,"
					+ "begin_ts INTERGER,"+ "end_ts INTERGER,"
					+ "status INTEGER, " + "address STRING, " + "col_band_type INTEGER, " + "seq INTEGER, "
					+ "primary key(address,seq));";
			openDb(true).execSQL(sql);
			createdTables.put(tableName, true);
		}
		return tableName;
	}

	/**
	 * Same naming and key scheme for sleep rows. It uses getWritableDatabase directly, so it must
	 * not be reached from onUpgrade.
	 */
	private String getSleepTableName(Date dt) {

		String tableName = "_" + SLEEP_DETAIL_TABLE + StepDatabase.SUFFIX_DAY_FORMAT.format(dt);
		if (!createdTables.containsKey(tableName)) {
			String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + SLEEP_COLUMN + " INTERGER, "
					+ "begin_ts INTERGER,"+ "end_ts INTERGER,"
					+ "status INTEGER, " + "address STRING, " + "col_band_type INTEGER, " + "seq INTEGER, "
					+ "primary key(address,seq));";
			getWritableDatabase().execSQL(sql);
			createdTables.put(tableName, true);
		}
		return tableName;
	}

	/**
	 * Links the row to the most recent insertSyncInfo row id and stores status 0, so uploadSteps
	 * will send it.
	 */
	public void saveStep(StepObject stepObject) {
		upsertStep(stepObject, syncRowId, getAddress(),0);
	}

	/**
	 * Stores status 1 (STATUS_DONE), so uploadSteps skips the row.
	 */
	public void saveStepWithId(StepObject stepObject,long id,String address) {
		upsertStep(stepObject, id, address,1);
	}

	/**
	 * The day table comes from the step's begin_ts. A row with the same seq and address is
	 * updated; otherwise a new row is inserted. Any failure is swallowed and the step is not
	 * stored.
	 */
	private void upsertStep(StepObject stepObject,long syncRowId , String address, int mode) {
		Cursor c = null;
		try {

			Date dt = new Date(stepObject.getBegin_ts());
			String tableName = getSyncDetailTableName(dt);
			String dateStr = SUFFIX_DAY_FORMAT.format(dt);
			String selection = "seq="+stepObject.getSeq()+" and address='"+address+"' ;";

			c = openDb(false).rawQuery("select * from "+tableName+" where "+selection, null);
			ContentValues values = new ContentValues();
			values.put("id", syncRowId);
			values.put("step", stepObject.getStep());
			values.put("distance", stepObject.getDistance());
			values.put("seq", stepObject.getSeq());
			values.put("begin_ts", stepObject.getBegin_ts());
			values.put("end_ts", stepObject.getEnd_ts());
			values.put("calorie", stepObject.getCalorie());
			values.put(SLEEP_COLUMN, stepObject.getSleep());
			values.put("address", address);
			// The mode argument becomes the status column. 0 keeps the row pending and 1 matches
			// STATUS_DONE.
			values.put("status", mode);
			values.put("col_band_type", stepObject.getBand_type());
			if(c.moveToNext()){
				openDb(true).update(tableName, values, "seq = ? and address = ?", new String[]{(stepObject.getSeq()+""),address});
			}
			else{
				openDb(true).insert(tableName, null, values);
			}

		} catch (Throwable t) {

		}finally{
			if(c!=null){c.close();}
		}
	}

	public void saveSleeps(List<SleepObject> sleeplist) {
		String address = getAddress();
		upsertSleeps(sleeplist, address,STATUS_PENDING);
	}

	/**
	 * Null or empty lists do nothing. Each item goes to the sleep table of its own begin day, so a
	 * list that crosses midnight is split over two tables. Each item has its own try, so one
	 * failure does not stop the rest.
	 */
	private void upsertSleeps(List<SleepObject> sleeplist, String address,int status){
		if(sleeplist==null || sleeplist.size()<=0) return;
		Cursor c = null;
		for(int i=0;i<sleeplist.size();i++){
			SleepObject stepObject = sleeplist.get(i);
			try {
				Date dt = new Date(stepObject.getBeginTs());
				String tableName = getSleepTableName(dt);
				String dateStr = SUFFIX_DAY_FORMAT.format(dt);
				c = null;
				String selection = "seq="+stepObject.getSeq()+" and address='"+address+"' ;";

				c = getReadableDatabase().rawQuery("select * from "+tableName+" where "+selection, null);
				ContentValues values = new ContentValues();
				values.put("seq", stepObject.getSeq());
				values.put("begin_ts", stepObject.getBeginTs());
				values.put("end_ts", stepObject.getEndTs());
				values.put(SLEEP_COLUMN, stepObject.getSleepCnt());
				values.put("address", address);
				values.put("status", status);
				values.put("col_band_type", stepObject.getBandType());
				if(c.moveToNext()){
					getWritableDatabase().update(tableName, values, "seq = ? and address = ?", new String[]{(stepObject.getSeq()+""),address});
				}else{
					getWritableDatabase().insert(tableName, null, values);
				}

			} catch (Throwable t) {
				t.printStackTrace();
			}finally{
				if(c!=null){c.close();}
			}
		}
	}

	private static final String SLEEP_COLUMN = "sleep";
	private static final String TIME_LINE_COLUMN = "col_time_line";

	/**
	 * Keeps the new row id in syncRowId for later saveStep calls; a failed insert yields -1. It
	 * also sets hasPendingSync and back-dates lastSyncTime from the reported sum.
	 */
	public long insertSyncInfo(StepSyncObject stepSyncObj) {
		ContentValues values = new ContentValues();
		values.put("year", stepSyncObj.getYear());
		values.put("month", stepSyncObj.getMonth());
		values.put("day", stepSyncObj.getDay());
		values.put("hour", stepSyncObj.getHour());
		values.put("minute", stepSyncObj.getMinute());
		values.put("sec", stepSyncObj.getSec());
		values.put("sum", stepSyncObj.getSum());
		values.put("address", getAddress());
		syncRowId = getWritableDatabase().insert(SYNC_INFO_TABLE, null, values);
		hasPendingSync = true;
		// Each unit of sum counts as 5 * 60 * 1000 ms. For example, sum 12 gives 3,600,000 ms, so
		// lastSyncTime is one hour before now.
		lastSyncTime = System.currentTimeMillis() - stepSyncObj.getSum() * 5 * 60 * 1000;
		// AppConfig keeps the earliest time in seconds, so the millisecond value is divided by
		// 1000 before comparing and saving.
		if (lastSyncTime / 1000l < AppConfig.getInstance().getEarliestStepTime()) {
			AppConfig.getInstance().setEarliestStepTime(lastSyncTime / 1000);
			AppConfig.getInstance().save();
		}
		return syncRowId;
	}

	private long syncCursorStart = 0;
	private long syncCursorEnd = 0;

	/**
	 * The flag is cleared and the manager told before the caller's callback runs.
	 */
	public void onSyncComplete(BraceletManager.SyncCallback callback) {
		hasPendingSync = false;
		BraceletManager.getInstance().onSyncFinished();
		notifyCallback(callback);
	}

	private void notifyCallback(BraceletManager.SyncCallback callback) {
		if (callback != null) {
			callback.onComplete();
		}
	}

	/**
	 * Only dated detail tables match, since their names start with an underscore. Descending name
	 * order puts the latest yyyyMMdd suffix first. An error returns whatever was collected so far.
	 */
	public List<String> getStepTableNames() {

		List<String> tables = new ArrayList<String>();
		Cursor c = null;
		try {

			c = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' order by name desc;", null);

			while (null != c && c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				if (name.equalsIgnoreCase("android_metadata")) {
					continue;
				}

				if (name.indexOf("_step_sync_detail_info") != -1) {
					tables.add(name);
				}
			}
		} catch (Throwable t) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return tables;
	}

	/**
	 * Dated sleep tables in no set order. An error returns the names gathered so far.
	 */
	public List<String> getSleepTableNames() {
		List<String> tables = new ArrayList<String>();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table';", null);
			while (null != c && c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				if (name.equalsIgnoreCase("android_metadata")) {
					continue;
				}
				if (name.indexOf("_sleep_detail_info") != -1) {
					tables.add(name);
				}
			}
		} catch (Throwable t) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return tables;
	}

	private static final String ADDRESS_WHERE = "address=?";
	/**
	 * continuousZeroCount and zeroProportion drive the zero-run test in applySleepTypes. The
	 * constructor may replace both from configuration.
	 */
	private int continuousZeroCount = 20;
	private double zeroProportion = 0.9;
	/**
	 * Filled by loadUnsyncedSteps during an upgrade and written out by flushPendingSteps.
	 */
	private List<StepObject> pendingSteps = new ArrayList<StepObject>();

	/**
	 * Reads up to 1000 of the newest rows that are not done for the current address from the
	 * legacy table. Sync id and band type are not copied.
	 */
	private void loadUnsyncedSteps() {
		Cursor c = null;
		try {
			c = openDb(false).rawQuery("select * from " + SYNC_DETAIL_TABLE + " where address='" + getAddress()
					+ "' and status != 1 order by begin_ts desc limit 1000 ;", null);
			while (c.moveToNext()) {
				int calorie = c.getInt(c.getColumnIndex("calorie"));
				float distance = c.getFloat(c.getColumnIndex("distance"));
				int step = c.getInt(c.getColumnIndex("step"));
				int sleep = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
				int seq = c.getInt(c.getColumnIndex("seq"));
				long begin_ts = c.getLong(c.getColumnIndex("begin_ts"));
				long end_ts = c.getLong(c.getColumnIndex("end_ts"));

				StepObject obj = new StepObject();
				obj.setCalorie(calorie);
				obj.setDistance(distance);
				obj.setStep(step);
				obj.setSleep(sleep);
				obj.setBegin_ts(begin_ts);
				obj.setEnd_ts(end_ts);
				obj.setSeq(seq);
				pendingSteps.add(obj);
			}

		} catch (Throwable t) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private boolean hasPendingSync = false;
	private final String TAG = this.getClass().getSimpleName();
	private int deepSleepMax = 0;
	private int normalSleepMax = 0;
	private int deepSleepMinMeasure = 0;
	private int normalSleepMinMeasure = 0;

	/**
	 * Each row is written back with status 0 under the current address, so migrated rows become
	 * pending uploads. Because upsertStep updates an existing (seq,address) row, a second flush
	 * does not duplicate rows.
	 */
	private void flushPendingSteps() {
		for (StepObject item : pendingSteps) {
			upsertStep(item, item.getSyncID(), getAddress(),0);
		}
	}

	private long syncRowId = 0l;
	private long lastSyncTime = 0l;

	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	public long getNowMillis() {
		return System.currentTimeMillis();
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * Whatever the earlier values, this leaves syncCursorStart at 0 and syncCursorEnd at -1.
	 */
	public void resetSyncCursor(BraceletRestClient callback) {
		while (syncCursorStart <= syncCursorEnd && syncCursorStart >= 0) {
			syncCursorStart += 24 * 3600 * 1000;
		}
		syncCursorEnd = -1;
		syncCursorStart = 0;
	}

	/**
	 * Rows that are not done and have positive step are read in ascending begin_ts order and sent
	 * in slices of 18. For example, 40 rows give repeat 2 and remain 4, so the slices are [0,18),
	 * [18,36) and [36,40). The day string and band type sent with every slice come from the last
	 * row read. With no rows nothing is sent.
	 */
	public void uploadSteps(BraceletRestClient callback, String tableName) {
		String address = getAddress();
		List<StepObject> stepList = new ArrayList<StepObject>();
		Cursor c = null;
		long begin_ts = 0;
		int col_band_type = 0;
		try {
			c = getReadableDatabase().rawQuery("select * from " + tableName + " where address='" + address
					+ "' and status != 1 and step > 0  order	by begin_ts asc  ;", null);
			while (c.moveToNext()) {
				int calorie = c.getInt(c.getColumnIndex("calorie"));
				float distance = c.getFloat(c.getColumnIndex("distance"));
				int step = c.getInt(c.getColumnIndex("step"));
				int sleep = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
				int seq = c.getInt(c.getColumnIndex("seq"));
				begin_ts = c.getLong(c.getColumnIndex("begin_ts"));
				long end_ts = c.getLong(c.getColumnIndex("end_ts"));
				col_band_type = c.getInt(c.getColumnIndex("col_band_type"));

				StepObject obj = new StepObject();
				obj.setCalorie(calorie);
				obj.setDistance(distance);
				obj.setStep(step);
				obj.setSleep(sleep);
				obj.setBegin_ts(begin_ts);
				obj.setEnd_ts(end_ts);
				obj.setSeq(seq);
				obj.setBand_type(col_band_type);
				stepList.add(obj);
			}

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		String userid = String.valueOf(AppConfig.getInstance().getUserId());
		String devicekey = Tools.getInstance().getDeviceKey();
		int bdtype = AppConfig.getInstance().getDeviceType();
		int stepCount = stepList.size();
		int repeat = (stepCount / 18);
		int remain = 0;
		if (stepCount > 0) {
			// Same as stepCount % 18.
			remain = stepCount - (stepCount / 18) * 18;
		}

		for (int i = 0; i < repeat; i++) {
			List<StepObject> subSteplist = stepList.subList(i * 18, (i + 1) * 18);
			// DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long
			// begin_ts formats directly.
			uploadStepBatch(subSteplist, tableName, userid, address, callback,SUFFIX_DAY_FORMAT.format(begin_ts), bdtype,devicekey,col_band_type);
		}
		if (remain > 0) {
			List<StepObject> subSteplist = stepList.subList(repeat * 18, repeat * 18 + remain);
			uploadStepBatch(subSteplist, tableName, userid, address, callback,SUFFIX_DAY_FORMAT.format(begin_ts), bdtype,devicekey,col_band_type);
		}
	}

	/**
	 * Totals calorie, step and the sum of end_ts - begin_ts over the batch. begin_ts reported is
	 * the last item's, and both times are sent in seconds. For example, 18 rows of 300000 ms each
	 * give runing_time 5,400,000, sent as 5400.
	 */
	private void uploadStepBatch(List<StepObject> stepList, String tableName, String userid, String address,
			BraceletRestClient callback, String dateStr, int bdtype,String devicekey,int col_band_type) {

		try {
			Gson gson = new Gson();
			String stepjson = gson.toJson(stepList);
			int calorie = 0;
			int step = 0;
			int wait_time = 0;
			int runing_time = 0;
			long begin_ts = 0l;
			for (StepObject tmpObj : stepList) {
				calorie += tmpObj.getCalorie();
				step += tmpObj.getStep();
				runing_time += ((tmpObj.getEnd_ts() - tmpObj.getBegin_ts()));
				begin_ts = tmpObj.getBegin_ts();
			}

			ReportBraceletDetailResult res = callback.reportStepDetail(userid, SOURCE_TYPE, dateStr, bdtype, address,
					devicekey, calorie, step, runing_time / 1000, wait_time, begin_ts / 1000l, col_band_type, stepjson);

			// Rows stay pending when the call fails, throws or returns a non-zero code, so a later
			// upload sends them again.
			if (res != null && res.getCode() == 0) {
				markStepsSynced(stepList, tableName, address);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Builds a statement such as: update T set status = 1 where address = 'A' and ( seq = 3 or seq
	 * = 4 ). The list must be non-empty; uploadSteps only passes non-empty slices.
	 */
	private void markStepsSynced(List<StepObject> stepList, String tableName, String address) {
		StringBuffer sb = new StringBuffer(1024);
		sb.append(" update ").append(tableName)// table
				.append(" set ").append("status")// column
				.append(" = ").append(STATUS_DONE)// value
				.append(" where ").append("address").append(" = '").append(address)// address
				.append("' and ( ");
		for (StepObject obj : stepList) {
			sb.append("seq").append(" = ")// column
					.append(obj.getSeq())// value
					.append(" or ");
		}
		//有 or
		sb.delete(sb.length() - 4, sb.length());
		sb.append(" ) ;");
		getWritableDatabase().execSQL(sb.toString());
	}

	/**
	 * Same update written with seq in (3,4,5). The address comes from getAddress, not from the
	 * caller.
	 */
	private void markSleepsSynced(List<SleepObject> sleeplist, String tableName) {
		StringBuffer sb = new StringBuffer(1024);
		sb.append("update ").append(tableName).append(" set status = ").append(STATUS_DONE)
				.append(" where address = '").append(getAddress()).append("' and seq in (");
		for (int i = 0; i < sleeplist.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(sleeplist.get(i).getSeq());
		}
		sb.append(");");
		getWritableDatabase().execSQL(sb.toString());
	}

	/**
	 * Rows that are not done are read in ascending begin_ts order. A batch is sent each time 18
	 * accumulate, and any remainder is sent after the cursor ends. Each batch's day string comes
	 * from the begin_ts of the last row added to it. The list is cleared after every attempt, so
	 * rows in a failed batch stay pending in the table.
	 */
	public void uploadSleeps(BraceletRestClient callback, String tableName) {

		List<SleepObject> sleeplist = new ArrayList<SleepObject>();
		int bandtype = 0;
		JsonArray arr = new JsonArray();
		Gson gson = new Gson();
		Cursor c = getReadableDatabase().rawQuery("select * from " + tableName + " where address='" + getAddress()
				+ "'  and status != 1 order by begin_ts asc  ;", null);

		long begin_ts = 0l;
		while (c.moveToNext()) {
			int sleepcnt = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
			int seq = c.getInt(c.getColumnIndex("seq"));
			begin_ts = c.getLong(c.getColumnIndex("begin_ts"));
			long end_ts = c.getLong(c.getColumnIndex("end_ts"));
			bandtype = c.getInt(c.getColumnIndex("col_band_type"));
			SleepObject sleepObject = new SleepObject();
			sleepObject.setBeginTs(begin_ts);
			sleepObject.setEndTs(end_ts);
			sleepObject.setSleepCnt(sleepcnt);
			sleepObject.setSeq(seq);
			sleepObject.setBandType(bandtype);
			sleeplist.add(sleepObject);
			if (sleeplist.size() >= 18) {
				String sleepjson = gson.toJson(sleeplist);
				try {
					ReportBraceletDetailResult batchRes = callback.reportSleepDetail(String.valueOf(AppConfig.getInstance().getUserId()),SUFFIX_DAY_FORMAT.format(begin_ts),getAddress(),Tools.getInstance().getDeviceKey(),bandtype,sleepjson);
					if (batchRes != null && batchRes.getCode() == 0) {
						markSleepsSynced(sleeplist, tableName);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				sleeplist.clear();
			}
		}
		c.close();
		if (sleeplist.size() > 0) {
			String sleepjson = gson.toJson(sleeplist);
			try {
				ReportBraceletDetailResult res = callback.reportSleepDetail(String.valueOf(AppConfig.getInstance()
						.getUserId()),SUFFIX_DAY_FORMAT.format(new Date(begin_ts)),getAddress(),Tools.getInstance().getDeviceKey(),bandtype,sleepjson);
				if (res.getCode() == 0) {
					ContentValues values = new ContentValues();
					values.put("status", STATUS_DONE);
					markSleepsSynced(sleeplist, tableName);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			sleeplist.clear();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public List<StepObject> getDayStepList(Date dt) {
		List<StepObject> stepList = new ArrayList<StepObject>();
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			SUFFIX_DAY_FORMAT.format(dt);
			Cursor c = null;
			try {
				final String columns[] = new String[] { "calorie", "distance", "step", "seq", "begin_ts", "end_ts", SLEEP_COLUMN };
				final String[] whereArgs = { getAddress() };
				c = getReadableDatabase().query(false, getSyncDetailTableName(dt), columns, ADDRESS_WHERE, whereArgs,
						null, null, "begin_ts asc ", null, null);
				while (c.moveToNext()) {
					StepObject obj = new StepObject();
					obj.setCalorie(c.getInt(c.getColumnIndex("calorie")));
					obj.setDistance(c.getFloat(c.getColumnIndex("distance")));
					obj.setStep(c.getInt(c.getColumnIndex("step")));
					obj.setSeq(c.getInt(c.getColumnIndex("seq")));
					obj.setBegin_ts(c.getLong(c.getColumnIndex("begin_ts")));
					obj.setEnd_ts(c.getLong(c.getColumnIndex("end_ts")));
					obj.setSleep(c.getInt(c.getColumnIndex(SLEEP_COLUMN)));
					stepList.add(obj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return stepList;
	}

	/**
	 * Writes today's totals at most once per rise of 10 steps. For example, with 1200 already
	 * saved, 1205 is skipped and 1210 is written. A new day resets the baseline to 0, and a
	 * falling count is also skipped. lastSavedStep moves only after a write that did not throw.
	 */
	public void saveDaySummary(int step, int calorie, int distance) {
		String today = SUFFIX_DAY_FORMAT.format(new Date(System.currentTimeMillis()));
		if (!today.equals(lastSavedDay)) {
			lastSavedStep = 0;
			lastSavedDay = today;
		}
		if ((step - lastSavedStep) < 10)
			return;
		Cursor c = null;
		try {
			Date dt = new Date(System.currentTimeMillis());
			String dateStr = SUFFIX_DAY_FORMAT.format(dt);
			// Keyed by today's yyyyMMdd and the address, matching the table's (day,address) key,
			// so the write is an update when the row exists.
			String selection = DAY_RECORD_TABLE + " where " + "day='" + dateStr +"' and address='"+getAddress()+"' ;";
			c = getReadableDatabase().rawQuery("select * from " + selection, null);
			ContentValues v1 = new ContentValues();
			v1.put("day", dateStr);
			v1.put("address", getAddress());
			v1.put("distance", distance);
			v1.put("calorie", calorie);
			v1.put("step", step);
			v1.put("status", 0);
			if (c.moveToNext()) {
				getWritableDatabase().update(DAY_RECORD_TABLE, v1, "day = ? and address = ?",
						new String[] { dateStr, getAddress() });
			} else {
				getWritableDatabase().insert(DAY_RECORD_TABLE, null, v1);
			}
			lastSavedStep = step;
		} catch (Exception e) {
		}
		if (c != null) {
			c.close();
		}
	}

	private BraceletRestClient uploader = null;

	public void setUploadCallback(BraceletRestClient callback) {
		uploader = callback;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public List<SleepObject> getDaySleeps(Date date) {
		List<SleepObject> sleeplist = new ArrayList<SleepObject>();
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			if(AppConfig.getInstance().getDeviceModel().equals("V1")){
				sleeplist = getSleepsV1(date);
			}else if(AppConfig.getInstance().getDeviceModel().equals("Y1")){
				sleeplist = getSleepsY1(date);
			}
		}
		return sleeplist;
	}
	/**
	 * Number of slots in the Y1 timeline array.
	 */
	private int SEGMENTServerSU_PER_DAY = 288;
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private List<SleepObject> getSleepsY1(Date date) {
		SleepObject[] tmpsleeps = new SleepObject[SEGMENTServerSU_PER_DAY];
		for(int i=0;i<tmpsleeps.length;i++){
			SleepObject sleepObject = new SleepObject();
			sleepObject.setSleepCnt(0);
			sleepObject.setMeasure(1);
			sleepObject.setSeq(i);
			tmpsleeps[i] = sleepObject;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar is lenient by default, so day 1 minus one rolls back to the last day of the
		// previous month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		String dateStr = SUFFIX_DAY_FORMAT.format(calendar.getTime());
		final String columns[] = new String[] { "calorie", "distance", "step", "seq", "begin_ts", "end_ts",SLEEP_COLUMN };
		final String whereClause = ADDRESS_WHERE;
		final String[] whereArgs = { getAddress() };
		String table = getSyncDetailTableName(calendar.getTime());
		Cursor c = getReadableDatabase().query(false, table, columns, whereClause, whereArgs, null, null,null, null, null);
		List<SleepObject> sleeplist = new ArrayList<SleepObject>();
		// index of the last segment placed into tmpsleeps
		int seq = 0;
		while (c.moveToNext()) {
			SleepObject sleepObject = new SleepObject();
			int segment = c.getInt(c.getColumnIndex("seq"));
			int sleepcnt = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
			sleepObject.setSeq(segment);
			sleepObject.setMeasure(1);
			sleepObject.setSleepCnt(sleepcnt);
			sleepObject.setSleepType(SleepType.wake);
			if (segment >= 215) {
				sleepObject.setSeq(segment - 215);
				sleeplist.add(sleepObject);
				seq = segment - 215;
				if(seq>=0 && seq<tmpsleeps.length){
					tmpsleeps[seq] = sleepObject;
				}
			}
		}
		c.close();
		dateStr = SUFFIX_DAY_FORMAT.format(date);
		table = getSyncDetailTableName(date);
		c = getReadableDatabase().query(false, table, columns, whereClause, new String[] { getAddress() }, null, null,null, null, null);
		while (c.moveToNext()) {
			SleepObject sleepObject = new SleepObject();
			int segment = c.getInt(c.getColumnIndex("seq"));
			int sleepcnt = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
			sleepObject.setSeq(segment);
			sleepObject.setMeasure(1);
			sleepObject.setSleepCnt(sleepcnt);
			sleepObject.setSleepType(SleepType.wake);
			if (segment < 215) {
				sleepObject.setSeq(SEGMENTServerSU_PER_DAY - 215 + segment);
				sleeplist.add(sleepObject);
				seq = SEGMENTServerSU_PER_DAY - 215 + segment;
				if(seq>=0 && seq<tmpsleeps.length){
					tmpsleeps[seq] = sleepObject;
				}
			}
		}
		c.close();
		// Comma-separated sleep counts of every slot, written to the debug log.
		String sleepCntData = "";
		for(int i=0;i<tmpsleeps.length;i++){
			if(tmpsleeps[i]!=null){
				sleepCntData += (tmpsleeps[i].getSleepCnt()+",");
			}else{
				sleepCntData +="0,";
				if(i>0 && tmpsleeps[i-1]!=null && i<(tmpsleeps.length-1) && tmpsleeps[i+1]!=null){
					tmpsleeps[i] = tmpsleeps[i-1];
				}else{
					SleepObject sleepObject = new SleepObject();
					sleepObject.setSleepCnt(0);
					sleepObject.setMeasure(1);
					sleepObject.setSeq(i);
					tmpsleeps[i] = sleepObject;
				}

			}
		}
		YDLog.debug(TAG,"sleepCntData:"+sleepCntData);
		int continuousCount = 0;
		// Counts consecutive slots whose count is at most normalSleepMax. When a higher slot ends
		// a run of at least normalSleepMinMeasure slots, that run is labelled. With the defaults
		// 100 and 12, slots 10..29 at or below 100 followed by 150 at slot 30 give
		// applySleepTypes(tmpsleeps, 29, 20).
		for(int i=0;i<SEGMENTServerSU_PER_DAY;i++){
			if(tmpsleeps[i]==null){
				if(continuousCount>=normalSleepMinMeasure){
					applySleepTypes(tmpsleeps,i-1,continuousCount);
				}
				continuousCount=0;
			}else{
				if(tmpsleeps[i].getSleepCnt()>normalSleepMax){
					if(continuousCount>=normalSleepMinMeasure){
						applySleepTypes(tmpsleeps,i-1,continuousCount);
					}
					continuousCount=0;
				}else{
					continuousCount++;
				}
			}
		}
		// Labels a run that reaches the last slot, since no higher slot ends it inside the loop.
		if(continuousCount>=normalSleepMinMeasure){
			applySleepTypes(tmpsleeps,SEGMENTServerSU_PER_DAY-1,continuousCount);
		}
		List<SleepObject> result = new ArrayList<SleepObject>();
		for(int i=0;i<tmpsleeps.length;i++){
			// If no row qualified, seq is still 0 and only slot 0 is returned.
			if(i<=seq){
				result.add(tmpsleeps[i]);
			}
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private List<SleepObject> getSleepsV1(Date date) {
		SleepObject[] tmpsleeps = new SleepObject[768];
		for(int i=0;i<tmpsleeps.length;i++){
			SleepObject sleepObject = new SleepObject();
			sleepObject.setSleepCnt(0);
			sleepObject.setMeasure(1);
			sleepObject.setSeq(i);
			sleepObject.setBandType(1);
			tmpsleeps[i] = sleepObject;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		final String columns[] = new String[] { "seq", "begin_ts", "end_ts",SLEEP_COLUMN };
		final String whereClause = ADDRESS_WHERE;
		final String[] whereArgs = { getAddress() };
		String table = getSleepTableName(calendar.getTime());
		Cursor c = getReadableDatabase().query(false, table, columns, whereClause, whereArgs, null, null,
				"begin_ts asc ", null, null);

		// index of the last segment placed into tmpsleeps
		int seq = 0;
		// Rows are ordered by begin_ts, so seq ends at the slot of the latest qualifying row.
		while (c.moveToNext()) {
			int segment = c.getInt(c.getColumnIndex("seq"));
			if (segment >= 539) {
				SleepObject sleepObject = new SleepObject();
				int sleepcnt = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
				sleepObject.setSeq(segment);
				sleepObject.setMeasure(1);
				sleepObject.setSleepCnt(sleepcnt);
				sleepObject.setSleepType(classifySleep(sleepcnt));
				sleepObject.setSeq(segment - 539);
				seq = segment - 539;
				if(seq>=0 && seq<tmpsleeps.length){
					tmpsleeps[seq] = sleepObject;
				}
			}
		}
		c.close();
		table = getSleepTableName(date);
		c = getReadableDatabase().query(false, table, columns, whereClause, new String[] { getAddress() }, null, null,
				"begin_ts asc ", null, null);
		while (c.moveToNext()) {
			int segment = c.getInt(c.getColumnIndex("seq"));
			if (segment < 539) {
				SleepObject sleepObject = new SleepObject();
				int sleepcnt = c.getInt(c.getColumnIndex(SLEEP_COLUMN));
				sleepObject.setSeq(segment);
				sleepObject.setMeasure(1);
				sleepObject.setSleepCnt(sleepcnt);
				sleepObject.setSleepType(classifySleep(sleepcnt));
				sleepObject.setSeq(segment + 229);
				seq = segment + 229;
				if(seq>=0 && seq<tmpsleeps.length){
					tmpsleeps[seq] = sleepObject;
				}
			}
		}
		c.close();
		List<SleepObject> result = new ArrayList<SleepObject>();
		for(int i=0;i<tmpsleeps.length;i++){
			if(i<=seq){
				result.add(tmpsleeps[i]);
			}
		}
		return result;
	}

	/**
	 * Maps a count to a type: 1-2 deep, 3-5 normal, 6-22 wake, 23-128 none. Anything else,
	 * including 0 and negatives, gives norecord.
	 */
	private SleepType classifySleep(int sleep) {
		SleepType sleepType = SleepType.wake;
		if (sleep >= 1 && sleep <= 2) {
			sleepType = SleepType.deep;
		} else if (sleep >= 3 && sleep <= 5) {
			sleepType = SleepType.normal;
		} else if (sleep >= 6 && sleep <= 22) {
			sleepType = SleepType.wake;
		} else if (sleep >= 23 && sleep <= 128) {
			sleepType = SleepType.none;
		} else{
			sleepType = SleepType.norecord;
		}
		return sleepType;
	}

	/**
	 * seq is the last slot of a run of num slots. Walking backwards, it counts zero-count slots in
	 * allcnt, and stops early at a non-zero slot that follows at least continuousZeroCount zeros.
	 * If allcnt/num reaches zeroProportion, the whole run is none; for example, 19 zeros out of 20
	 * is 0.95 >= 0.9. Otherwise the run becomes normal, and any stretch of at least
	 * deepSleepMinMeasure slots with count <= deepSleepMax (defaults 3 and 2) becomes deep.
	 */
	private void applySleepTypes(SleepObject[] sleeplist, int seq, int num) {
		int cnt = 0;
		int allcnt = 0;
		for(int i=seq;i>(seq-num);i--){
			if(i<0)break;
			if(sleeplist[i].getSleepCnt()==0){
				allcnt++;
				cnt++;
			}else{
				if(cnt>=continuousZeroCount){
					break;
				}
				cnt=0;
			}
		}
		SleepType type = SleepType.normal;
		boolean flag = false;
		double ratio = (double)allcnt/(double)num;
		if(ratio>=zeroProportion){
			flag = true;
			type = SleepType.none;
		}
		for(int i=seq;i>(seq-num);i--){
			if(i<0)break;
			sleeplist[i].setSleepType(type);
		}
		if(flag==false){
			cnt=0;
			for(int i=Math.max(seq-num, 0);i<=seq;i++){
				if(i<0)break;
				if(sleeplist[i]==null){
					if(cnt>=deepSleepMinMeasure){
						for(int j=i-1;j>(i-1-cnt);j--){
							if(j<0)break;
							sleeplist[j].setSleepType(SleepType.deep);
						}
					}
					cnt=0;
				}else if(sleeplist[i].getSleepCnt()>deepSleepMax){
					if(cnt>=deepSleepMinMeasure){
						for(int j=i-1;j>(i-1-cnt);j--){
							if(j<0)break;
							sleeplist[j].setSleepType(SleepType.deep);
						}
					}
					cnt=0;
				}else{
					cnt++;
				}
			}
			// Handles a deep stretch that runs up to seq, since no higher slot ends it inside the
			// loop.
			if(cnt>=deepSleepMinMeasure){
				for(int j=seq;j>(seq-cnt);j--){
					if(j<0)break;
					sleeplist[j].setSleepType(SleepType.deep);
				}
			}

		}

	}

	/**
	 * The configured device address with colons replaced by underscores, so it can appear in table
	 * names and address columns.
	 */
	private String getAddress() {
		return AppConfig.getInstance().getDeviceAddress().replaceAll(":", "_");
	}

	private String getDeviceKey() {
		return AppConfig.getInstance().getDeviceAddress().replaceAll(":", "_");
	}

}
