/*
 * Records step-counter data in SQLite, per user. Each day gets a table of foot segments (start and
 * end in seconds, type, measure, status, run id), and one upload-info table keeps each day's step
 * total, upload status and server runner id. addStep buffers incoming steps, writes them to the
 * daily total once enough build up, and at a section's worth saves the current segment and
 * reconciles the totals. Readers load a day's segments, drop zero-measure rows, then sort and
 * merge neighbours. uploadDayReport moves yesterday through upload states 0, 1 and 2. init must
 * run before getInstance returns anything but null.
 */
package com.talsaro.riding.run.deamon.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.api.UserRestClient;
import com.talsaro.riding.run.deamon.FootType;
import com.talsaro.riding.run.deamon.RemindType;
import com.talsaro.riding.run.deamon.RunSegment;
import com.talsaro.riding.run.domain.DeamonDayObjec;
import com.talsaro.riding.run.outer.domain.ReportRunnerResult;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.rest.RunApi;
import com.talsaro.riding.service.RejoiceService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide singleton that owns the database, the in-memory state of the segment being built,
 * and the queues used for long-sit detection.
 */
public class DeamonFootDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on the next open; lowering it runs
	 * onDowngrade.
	 */
	private static final int DATABASE_VERSION = 8;
	/**
	 * Guards creation in init so that two threads racing there build only one helper.
	 */
	private static Object instanceLock = new Object();
	private static DeamonFootDbHelper instance = null;
	public static final int LEGACY_DB_VERSION = 4;

	/**
	 * Also passed to the superclass as the database file name.
	 */
	public static final String FOOT_RECORD_TABLE = "deamon_foot_record";
	/**
	 * Day table names are "_" + abs(userId) + this prefix + a yyyyMMdd key, so user 42 gets
	 * "_42deamon_foot_info_" followed by the eight-digit day.
	 */
	private static final String FOOT_INFO_TABLE_PREFIX = "deamon_foot_info_";
	/**
	 * Appended to "_" + abs(userId), giving one upload-info table per user.
	 */
	private static final String UPLOAD_INFO_TABLE = "deamon_run_upload_info";

	// table columns.
	private static final String DAY_COLUMN = "day";
	private static final String CALORIE_COLUMN = "calorie";
	private static final String MEASURE_COLUMN = "measure";
	private static final String FOOT_TYPE_COLUMN = "foot_type";
	private static final String STATUS_COLUMN = "status";
	private static final String RUN_ID_COLUMN = "run_id";

	// daily upload info table columns.
	private static final String TOTAL_STEP_COLUMN = "total_step";
	private static final String UPLOAD_STATUS_COLUMN = "upload_status";
	private static final String RUNNER_ID_COLUMN = "runner_id";

	/**
	 * Used to delete zero-measure rows after a read has skipped them.
	 */
	private static final String MEASURE_ZERO_CLAUSE = "measure=0";
	private static final String START_TIME_COLUMN = "start_time";
	private static final String END_TIME_COLUMN = "end_time";
	/**
	 * Limits queries to rows that actually counted steps.
	 */
	private static final String MEASURE_POSITIVE_CLAUSE = MEASURE_COLUMN + " > 0 ";

	private final Context context;

	/**
	 * Concatenated to turn ints into map keys and sent as the empty text argument of the day
	 * report.
	 */
	private final String emptyText = "";
	private final String logTag = this.getClass().getSimpleName();
	private final String endTimeColumn = "end_time";
	/**
	 * Segment being accumulated from live steps; the object is reused, with its start time reset
	 * when a new segment begins in addStep.
	 */
	private RunSegment currentFoot;
	/**
	 * Queues of segments by kind; any multi-step read or drain locks the queue object itself so
	 * that offers cannot interleave.
	 */
	private final ConcurrentLinkedQueue<RunSegment> stillFoots;
	private final ConcurrentLinkedQueue<RunSegment> walkFoots;
	private final ConcurrentLinkedQueue<RunSegment> runFoots;
	/**
	 * Shared yyyyMMdd formatter for table names and the day column; it uses the default locale,
	 * while dayKeyFormat pins Locale.CHINA.
	 */
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Set inside the open-helper callbacks so that work done there uses the database being opened;
	 * calling the superclass getters from inside onCreate or onUpgrade would re-enter the open and
	 * throw.
	 */
	private SQLiteDatabase writableDb;
	private SQLiteDatabase readableDb;

	/**
	 * Field initializers have already run, so limitMax, limitMin and stdDevMax hold their defaults
	 * and serve as fallbacks for the Tools lookups.
	 */
	private DeamonFootDbHelper(Context context) {
		super(context, FOOT_RECORD_TABLE, null, DATABASE_VERSION);
		writableDb = null;
		readableDb = null;
		tableNames = null;
		dayKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		stillFoots = new ConcurrentLinkedQueue<RunSegment>();
		walkFoots = new ConcurrentLinkedQueue<RunSegment>();
		runFoots = new ConcurrentLinkedQueue<RunSegment>();
		this.context = context;

		pendingTimes = new LinkedList<Long>();
		stepCount = new AtomicInteger(0);
		stillCount = new AtomicInteger(0);
		walkCount = new AtomicInteger(0);
		runCount = new AtomicInteger(0);
		unknownCount = new AtomicInteger(0);
		lastActiveTime = new AtomicLong(0);
		shakeCount = new AtomicInteger(0);

		// A fresh helper starts an empty still segment stamped with the current epoch second.
		currentFoot = new RunSegment();
		currentFoot.setFootType(FootType.still);
		currentFoot.setStartTime(System.currentTimeMillis() / 1000l);
		lastActiveTime.set(System.currentTimeMillis());

		// Any failure while reading the tuned limits is ignored, and the defaults stay in place.
		try {
			limitMax = Tools.getInstance().getFloat("umeng_limit_max", limitMax);
			limitMin = Tools.getInstance().getFloat("umeng_limit_min", limitMin);
			stdDevMax = Tools.getInstance().getFloat("umeng_std_dev_max", stdDevMax);
		} catch (Exception e) {
		}
	}

	/**
	 * Double-checked creation: the unsynchronized test skips the lock once the instance exists,
	 * and the second test stops a racing thread from building another.
	 */
	public static void init(Context context) {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new DeamonFootDbHelper(context);
				}
			}
		}
	}

	/**
	 * Returns null until init has been called.
	 */
	public static DeamonFootDbHelper getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		writableDb = db;
		readableDb = db;
		// A fresh database gets only the upload-info table; day tables are created on demand by
		// ensureFootTable.
		ensureUploadInfoTable();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Prefers the database cached by a callback; otherwise defers to SQLiteOpenHelper, which
		// opens it lazily.
		if (writableDb != null) {
			return writableDb;
		} else {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (readableDb != null) {
			return readableDb;
		} else {
			return super.getReadableDatabase();
		}
	}

	/**
	 * Only caches the database, so a downgrade keeps every table as it is instead of hitting the
	 * superclass's default failure on downgrade.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		writableDb = db;
		readableDb = db;
	}

	/**
	 * Called before almost every upload-info query, so the table exists first; the CREATE runs
	 * only when the cached name list lacks it. SQLite gives the declared type STRING numeric
	 * affinity, so yyyyMMdd day keys are stored as integers, which lets queries compare day
	 * against an unquoted number.
	 */
	public String ensureUploadInfoTable() {
		String sql = "CREATE TABLE IF NOT EXISTS ";
		String tableName = "_" + Math.abs(AppConfig.getInstance().getUserId()) + UPLOAD_INFO_TABLE;
		sql += tableName + " ( "
				+ "day STRING, " + "upload_status INTEGER,"  + "total_step INTEGER,"+"runner_id INTEGER);";

		// Fills the name cache from sqlite_master only when it is empty.
		loadTableNames();
		if (!tableNames.contains(tableName)) {
			getWritableDatabase().execSQL(sql);
			tableNames.add(tableName);
		}

		return tableName;
	}

	/**
	 * Lazily loads every table name once; later creations in this class are added to the list by
	 * hand rather than re-queried.
	 */
	private synchronized void loadTableNames() {
		Cursor tableCursor = null;
		if (tableNames == null) {
			tableNames = new ArrayList<String>();
		}

		// If the query found nothing or failed, the list stays empty and the next call tries
		// again.
		if (tableNames.size() == 0) {
			try {
				tableCursor = getReadableDatabase().rawQuery(
						"SELECT name FROM sqlite_master WHERE type = 'table';",
						null);
				while (tableCursor != null && tableCursor.moveToNext()) {
					String name = tableCursor.getString(tableCursor
							.getColumnIndex("name"));
					tableNames.add(name);
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				if (tableCursor != null) {
					tableCursor.close();
					tableCursor = null;
				}
			}
		}
	}

	// 获得最早的记录数据时间
	public synchronized long getEarliestTime() {
		Cursor c = null;
		long week = System.currentTimeMillis();
		try {
			c = getReadableDatabase()
					.rawQuery("select * from " + ensureUploadInfoTable() + "  order by day asc limit 1;", new String[0]);
			if (c == null) {
				return System.currentTimeMillis();
			}
			while (c.moveToNext()) {
				String datestr = c.getString(c.getColumnIndex(DAY_COLUMN));
				Date tmp = dayFormat.parse(datestr);
				// Date.getYear counts years from 1900; a parsed day below this threshold is
				// replaced by a second parse, and any parse exception leaves week at the current
				// time.
				if (tmp.getYear() < 114) {
					tmp = dayFormat.parse(emptyText);
				}
				week = tmp.getTime();
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return week;
	}

	/**
	 * Creates the per-day segment table and, the first time this process creates it, seeds a
	 * zeroed upload-info row for that day if none exists. Errors are swallowed, and the name is
	 * returned either way.
	 */
	public synchronized String ensureFootTable(Date date) {
		String sql = "CREATE TABLE IF NOT EXISTS ";

		String day = dayFormat.format(date);
		loadTableNames();
		String tableName = "_" + Math.abs(AppConfig.getInstance().getUserId()) + FOOT_INFO_TABLE_PREFIX + day;
		sql += tableName + " ( " + START_TIME_COLUMN + " INTEGER, " +
				STATUS_COLUMN + " INTERGER NOT NULL DEFAULT 0 , " + END_TIME_COLUMN +
				" INTERGER, " + FOOT_TYPE_COLUMN
				+ " STRING, " + CALORIE_COLUMN + " INTERGER," + MEASURE_COLUMN + " INTERGER,"
				+ RUN_ID_COLUMN + " INTEGER" + ")";

		try {
			if (!tableNames.contains(tableName)) {
				getWritableDatabase().execSQL(sql);
				Cursor c = getReadableDatabase().rawQuery("select * from " + ensureUploadInfoTable() + " where day = " + day + ";", null);
				// The upload-info row is inserted only when no row already has this day key, so a
				// day never gets a second seed row.
				if (!c.moveToNext()) {
					ContentValues contentValues = new ContentValues();
					contentValues.put(UPLOAD_STATUS_COLUMN, 0);
					contentValues.put(DAY_COLUMN, day);
					contentValues.put(TOTAL_STEP_COLUMN, 0);
					contentValues.put(RUNNER_ID_COLUMN, 0);
					getWritableDatabase().insert(ensureUploadInfoTable(), null, contentValues);
				}

				if (c != null) {
					c.close();
					c = null;
				}

				// The name is cached only after the CREATE and the seed step succeed, so a failure
				// is retried on the next call.
				tableNames.add(tableName);
			}
		} catch (Throwable ex) {
		}

		return tableName;
	}

	/**
	 * Adds step to today's total with a read-modify-write: a stored 120 plus 15 becomes 135, and a
	 * missing row is inserted holding 15. The method is synchronized, so concurrent calls cannot
	 * lose increments.
	 */
	public synchronized void addDailyStep(int step) {
		try {
			Date date = new Date();
			String day = dayFormat.format(date);

			Cursor c = getReadableDatabase().rawQuery(
					"select * from " + ensureUploadInfoTable() + " where day = " + day + ";", null);
			if (!c.moveToNext()) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(UPLOAD_STATUS_COLUMN, 0);
				contentValues.put(DAY_COLUMN, day);
				contentValues.put(TOTAL_STEP_COLUMN, step);
				getWritableDatabase().insert(ensureUploadInfoTable(), null, contentValues);
			} else {
				int totalStep = c.getInt(c.getColumnIndex(TOTAL_STEP_COLUMN));
				ContentValues contentValues = new ContentValues();
				contentValues.put(DAY_COLUMN, day);
				contentValues.put(TOTAL_STEP_COLUMN, totalStep + step);

				String whereClause = "day = ?";
				String[] whereArg = {day};
				getWritableDatabase().update(ensureUploadInfoTable(), contentValues, whereClause, whereArg);
			}

			c.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Stored total for the given day, or 0 when there is no row or the query fails.
	 */
	public synchronized int getDailyStep(Date date) {
		Cursor c = null;
		int totalStep = 0;
		String day = dayFormat.format(date);
		try {
			c = getReadableDatabase().rawQuery(
					"select * from " + ensureUploadInfoTable() + " where day = " + day + ";", null);
			if (c.moveToNext()) {
				totalStep = c.getInt(c.getColumnIndex(TOTAL_STEP_COLUMN));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		return totalStep;
	}

	/**
	 * Includes steps still buffered in pendingSteps: a stored 1200 with 7 pending returns 1207.
	 */
	public int getTodayStep() {
		int step = getDailyStep(new Date(System.currentTimeMillis()));
		return step + pendingSteps;
	}

	/**
	 * Formatter for day keys read and written by the range queries.
	 */
	private SimpleDateFormat dayKeyFormat;
	/**
	 * Cache of known table names filled by loadTableNames; null until first use.
	 */
	private List<String> tableNames = null;

	/**
	 * Returns upload-info rows whose day key lies in the inclusive range of the two timestamps'
	 * days, oldest first. Each item's time is the parsed start of its day, and is left unset if
	 * parsing fails.
	 */
	public synchronized List<DeamonDayObjec> queryDayRange(long startTime, long endTime) {
		Calendar beginTime = Calendar.getInstance();
		beginTime.clear();
		beginTime.setTimeInMillis(startTime);
		String begin_str = dayKeyFormat.format(new Date(beginTime.getTimeInMillis()));

		Calendar endtime = Calendar.getInstance();
		endtime.clear();
		endtime.setTimeInMillis(endTime);
		String end_str = dayKeyFormat.format(new Date(endtime.getTimeInMillis()));

		List<DeamonDayObjec> items = new ArrayList<DeamonDayObjec>();
		String table = ensureUploadInfoTable();

		// The day column is selected under the alias rowid, followed by every column; DISTINCT
		// applies to the whole row.
		String sql = String
				.format("select distinct day rowid,* from %s where day>=%s and day<=%s order by day asc", table,
						begin_str, end_str);
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				DeamonDayObjec day = new DeamonDayObjec();
				day.setTotal_step(cursor.getInt(cursor.getColumnIndex(TOTAL_STEP_COLUMN)));
				day.setUpload_status(cursor.getInt(cursor.getColumnIndex(UPLOAD_STATUS_COLUMN)));
				String key = cursor.getString(cursor.getColumnIndex(DAY_COLUMN));
				day.setDay(key);
				Date theDate = null;
				try {
					theDate = dayKeyFormat.parse(key);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (null != theDate) {
					day.setTime(theDate.getTime());
				}
				items.add(day);
			}
			cursor.close();
			cursor = null;
		}
		return items;
	}

	/**
	 * Works out the first and last day keys of the month containing the given time and fills a
	 * local map keyed by day, with a null entry for any day that has no row.
	 */
	public void loadMonthMap(long month) {
		Calendar beginTime = Calendar.getInstance();
		beginTime.clear();
		beginTime.setTimeInMillis(month);
		beginTime.set(Calendar.DAY_OF_MONTH,1);
		String begin_str = dayKeyFormat.format(new Date(beginTime.getTimeInMillis()));

		Calendar endtime = Calendar.getInstance();
		endtime.clear();
		endtime.setTimeInMillis(month);
		// Moving to the first day of the next month and stepping back one day gives the month's
		// last day, whether it has 28, 29, 30 or 31 days.
		endtime.add(Calendar.MONTH, 1);
		endtime.set(Calendar.DAY_OF_MONTH, 1);
		endtime.add(Calendar.DAY_OF_MONTH, -1);
		String end_str = dayKeyFormat.format(new Date(endtime.getTimeInMillis()));

		Map<String, DeamonDayObjec> map = new HashMap<String, DeamonDayObjec>();
		// Counting down from the end key to the begin key as integers works because both lie in
		// the same month, so a 30-day month gives 30 keys.
		int i = Integer.parseInt(end_str);
		int j = Integer.parseInt(begin_str);
		while (i-j >= 0) {
			map.put(i +emptyText,null);
			i--;
		}
		String table = ensureUploadInfoTable();

		String sql = String
				.format("select distinct day rowid,* from %s where day>=%s and day<=%s order by day asc", table,
						begin_str, end_str);
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				DeamonDayObjec day = new DeamonDayObjec();
				day.setTotal_step(cursor.getInt(cursor.getColumnIndex(TOTAL_STEP_COLUMN)));
				day.setUpload_status(cursor.getInt(cursor.getColumnIndex(UPLOAD_STATUS_COLUMN)));
				String key = cursor.getString(cursor.getColumnIndex(DAY_COLUMN));
				day.setDay(key);
				Date theDate = null;
				try {
					theDate = dayKeyFormat.parse(key);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (null != theDate) {
					day.setTime(theDate.getTime());
				}
				map.put(key,day);
			}
			cursor.close();
			cursor = null;
		}

	}

	/**
	 * Same naming rule as ensureFootTable, but it never creates the table.
	 */
	public String getFootTableName(Date date) {
		return "_" + Math.abs(AppConfig.getInstance().getUserId()) + FOOT_INFO_TABLE_PREFIX + dayFormat.format(date);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		writableDb = db;
		readableDb = db;
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table';", null);
		while (c != null && c.moveToNext()) {
			String name = c.getString(c.getColumnIndex("name"));
			if (!name.equalsIgnoreCase("android_metadata") && name.indexOf("collect") != -1) {
				db.execSQL("DROP TABLE IF EXISTS " + name);
			}
		}
		YDLog.debug(logTag, "db update");
		c.close();
		onCreate(db);
	}

	/**
	 * Steps received but not yet added to the daily total; they are written once flushThreshold is
	 * reached or a flush is forced.
	 */
	private int pendingSteps = 0;

	/**
	 * Tuned limits, read in the constructor from Tools; if that read fails, they keep these
	 * defaults.
	 */
	private float limitMax = 25.f;

	private float limitMin = 14.f;

	private float stdDevMax = 20.f;

	/**
	 * Set by forceFlush so the next addStep writes both buffers regardless of thresholds; addStep
	 * clears it on every exit.
	 */
	private boolean pendingFlush = false;

	/**
	 * With 10, a burst of 6 and then 4 steps writes 10 to the daily total on the second call.
	 */
	private final int flushThreshold = 10;

	private final AtomicInteger batchCount = new AtomicInteger(0);

	/**
	 * Clears the per-segment counters after a segment is saved; it does not touch pendingSteps or
	 * shakeCount.
	 */
	public void resetCounters() {
		stillCount.set(0);
		walkCount.set(0);
		runCount.set(0);
		unknownCount.set(0);

		stepCount.set(0);
		lastActiveTime.set(System.currentTimeMillis());
		pendingTimes.clear();
	}

	/**
	 * Skips the segment if its day table already holds a row with the same run_id; otherwise it
	 * inserts it as status 1 and adds its measure to the total. The table is chosen by end time
	 * and the total by start time, so a segment crossing midnight touches two days.
	 */
	public synchronized void insertFootIfAbsent(RunSegment segment) {
		String tableName = ensureFootTable(new Date(segment.getEndTime() * 1000l));
		try {
			Cursor c = getReadableDatabase().rawQuery(
					String.format("SELECT * FROM %s WHERE run_id = %s;", tableName, segment.getRunnerId()), null);
			// If the duplicate check throws, control falls through and inserts anyway.
			if (c.getCount() > 0) {
				c.close();
				return;
			} 
			c.close();
		} catch (Exception e) {
		}

		ContentValues values = new ContentValues();
		values.put(START_TIME_COLUMN, segment.getStartTime());
		values.put(END_TIME_COLUMN, segment.getEndTime());
		values.put(MEASURE_COLUMN, segment.getMeasure());
		values.put(FOOT_TYPE_COLUMN, segment.getFootType().toString());
		values.put(STATUS_COLUMN, 1);
		values.put(RUN_ID_COLUMN, segment.getRunnerId());
		getWritableDatabase().insert(tableName, null, values);

		// An UPDATE that finds no upload-info row for the start day changes nothing.
		String raw = String
				.format("UPDATE %s SET total_step = total_step + %s WHERE day = %s ;", ensureUploadInfoTable(),
						segment.getMeasure(), dayFormat.format(new Date(segment.getStartTime() * 1000l)));
		getWritableDatabase().execSQL(raw);
	}

	/**
	 * Inserts the segment with status 1 and leaves the daily total alone; callers such as
	 * appendStep add to the total themselves.
	 */
	public void insertFoot(RunSegment segment) {
		String tableName = ensureFootTable(new Date(segment.getEndTime() * 1000l));
		ContentValues values = new ContentValues();
		values.put(START_TIME_COLUMN, segment.getStartTime());
		values.put(END_TIME_COLUMN, segment.getEndTime());
		values.put(MEASURE_COLUMN, segment.getMeasure());
		values.put(FOOT_TYPE_COLUMN, segment.getFootType().toString());
		values.put(STATUS_COLUMN, 1);
		values.put(RUN_ID_COLUMN, segment.getRunnerId());
		getWritableDatabase().insert(tableName, null, values);
	}

	/**
	 * Always writes into today's table whatever the segment's times are. The status is left at the
	 * default 0, so loadFootsFromTable treats the row as unsent, and the broadcast goes out even
	 * if the insert fails.
	 */
	public void saveFootAndBroadcast(RunSegment segmentSection) {
		// The first save records the daemon's start time in epoch seconds.
		if (AppConfig.getInstance().getDeamonStartTime() == 0) {
			int now = (int) (System.currentTimeMillis() / 1000l);
			AppConfig.getInstance().setDeamonStartTime(now);
		}
		Date date = new Date();
		ensureFootTable(date);
		String tableName = getFootTableName(date);

		ContentValues values = new ContentValues();
		values.put(START_TIME_COLUMN, segmentSection.getStartTime());
		values.put(END_TIME_COLUMN, segmentSection.getEndTime());
		values.put(MEASURE_COLUMN, segmentSection.getMeasure());
		values.put(FOOT_TYPE_COLUMN, segmentSection.getFootType().toString());
		values.put(RUN_ID_COLUMN, segmentSection.getRunnerId());

		try {
			getWritableDatabase().insert(tableName, null, values);
		}catch (Throwable t) {
			t.printStackTrace();
		}

		// send broadcast.

		Intent intent = new Intent("ACTION_DEAMON_FOOT_UPDATED");
		context.sendBroadcast(intent);
	}

	/**
	 * Reconciles today's upload-info total with the sum of today's segment measures by topping up
	 * the smaller one. With a total of 500 and a sum of 470, it saves a 30-step checkAdd segment;
	 * with a sum of 520, it adds 20 to the total.
	 */
	public void flushDailySteps() {
		int dayTotal = 0;
		int sumTotal = 0;
		Date now = new Date();
		ensureFootTable(now);
		String sql = "select sum(measure) as sum_step from " + getFootTableName(now);

		Cursor c = null;
		try {
			c = getReadableDatabase()
					.rawQuery(sql, null);
			if (c.moveToNext()) {
				sumTotal = c.getInt(c.getColumnIndex("sum_step"));
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		String day2 = dayFormat.format(now);

		try {
			c = getReadableDatabase()
					.rawQuery("select total_step from " + ensureUploadInfoTable() + " where day = " + day2 + ";", null);
			if (c.moveToNext()) {
				dayTotal = c.getInt(c.getColumnIndex(TOTAL_STEP_COLUMN));
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}

		if (dayTotal > sumTotal) {
			RunSegment mFootObject = new RunSegment();
			mFootObject.setStartTime(System.currentTimeMillis() / 1000l);
			mFootObject.setEndTime(System.currentTimeMillis() / 1000l);
			mFootObject.setFootType(FootType.checkAdd);
			mFootObject.setMeasure(dayTotal - sumTotal);
			saveFootAndBroadcast(mFootObject);
		} else if (sumTotal > dayTotal) {
			int delta = sumTotal - dayTotal;
			if (delta > 0) {
				addDailyStep(delta);
			}
		}
	}

	/**
	 * Inserts a segment without a status, so the column default 0 applies.
	 */
	private void insertFootRecord(String tableName, RunSegment segmentSection) {
		ContentValues values = new ContentValues();
		values.put(START_TIME_COLUMN, segmentSection.getStartTime());
		values.put(END_TIME_COLUMN, segmentSection.getEndTime());
		values.put(MEASURE_COLUMN, segmentSection.getMeasure());
		values.put(FOOT_TYPE_COLUMN, segmentSection.getFootType().toString());
		values.put(RUN_ID_COLUMN, segmentSection.getRunnerId());
		getWritableDatabase().insert(tableName, null, values);
	}

	/**
	 * Reclassifies a segment from its measure and gap in seconds, falling to a slower kind when
	 * speed is at or below that kind's minimum: unkown to run to walk to still. For still, a gap
	 * shorter than the sit minimum stays still; a gap up to the sleep minimum with a per-minute
	 * rate at or above the sit minimum becomes sit (30 steps over 600 s is 3 per minute); a gap at
	 * or beyond the sleep minimum becomes quiet.
	 */
	private FootType classifyFootType(long measure, FootType fromType, long gap) {
		FootType classifiedType = fromType;
		if (fromType == FootType.still) {
			float rate = measure * 60.0f / gap;
			if (gap < StepConfig.getInstance().getSitMinGapSec()) {
				classifiedType = FootType.still;
			} else if (gap <= StepConfig.getInstance().getSleepMinGapSec() &&
					rate >= StepConfig.getInstance().getSitMinMeasurePerMinute()) {
				classifiedType = FootType.sit;
			} else if (gap >= StepConfig.getInstance().getSleepMinGapSec()) {
				classifiedType = FootType.quiet;
			}
		} else if (fromType == FootType.walk) {
			float speed = StepConfig.getInstance().getPerStepMeter() * measure / gap;
			if (speed <= StepConfig.getInstance().getWalkMinSpeedMeterPerSec()) {
				classifiedType = classifyFootType(measure, FootType.still, gap);
			}
		} else if (fromType == FootType.run) {
			float speed = StepConfig.getInstance().getPerStepMeter() * measure / gap;
			if (speed <= StepConfig.getInstance().getRunMinSpeedMeterPerSec()) {
				classifiedType = classifyFootType(measure, FootType.walk, gap);
			}
		} else if (fromType == FootType.unkown) {
			float speed = StepConfig.getInstance().getPerStepMeter() * measure / gap;
			// Unknown segments are reclassified only when their speed does not exceed the run
			// maximum; faster ones stay unkown.
			if (speed <= StepConfig.getInstance().getRunMaxSpeedMeterPerSec()) {
				classifiedType = classifyFootType(measure, FootType.run, gap);
			}
		}
		return classifiedType;
	}

	/**
	 * Sets the run id on every row in the end-day table whose start time, end time and type match
	 * the segment.
	 */
	public void updateRunId(RunSegment segment) {
		Date date = new Date(segment.getEndTime() * 1000l);
		ensureFootTable(date);
		String tableName = getFootTableName(date);
		ContentValues values = new ContentValues();
		values.put(RUN_ID_COLUMN, segment.getRunnerId());

		String whereClause = START_TIME_COLUMN + "=?" + " and " + END_TIME_COLUMN + " = ? and " + FOOT_TYPE_COLUMN + "= ?";
		String[] whereArg = {"" + segment.getStartTime(), "" + segment.getEndTime(), segment.getFootType().toString()};
		getWritableDatabase().update(tableName, values, whereClause, whereArg);
	}

	/**
	 * End time, in milliseconds, of today's latest segment with a positive measure; the stored
	 * seconds are multiplied by 1000. Returns 0 when there is none or the query fails, for example
	 * when the table does not exist yet.
	 */
	public long getLastEndTime() {
		if (getFootTableName(new Date()) != null) {
			try {
				Cursor cursor = getWritableDatabase()
						.query(getFootTableName(new Date()),
								new String[]{END_TIME_COLUMN}, MEASURE_POSITIVE_CLAUSE, null, null, null,
								END_TIME_COLUMN + " desc ", "1");
				if (cursor != null) {
					try {
						if (cursor.getCount() != 0) {
							long time = 0;
							while (cursor.moveToNext()) {
								Log.e("index", cursor.getColumnIndex(END_TIME_COLUMN) + "");
								time = cursor.getLong(cursor.getColumnIndex(END_TIME_COLUMN));
								time *= 1000l;
								Log.e("index", "time = " + time);
							}
							return time;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}

	/**
	 * Checks that the table exists first, so a delete never creates an empty day table.
	 */
	public void deleteRun(long runId, Date date) {
		String tableName = getFootTableName(date);
		String whereClause = RUN_ID_COLUMN + "=? ";
		String[] whereArg = {"" + runId};
		if (tableExists(tableName)) {
			getWritableDatabase().delete(tableName, whereClause, whereArg);
		}
	}

	/**
	 * Queries sqlite_master directly, so the answer does not depend on the tableNames cache.
	 */
	public synchronized boolean tableExists(String tableName) {
		Cursor cursor = getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				cursor = null;
				return true;
			}
			cursor.close();
			cursor = null;
		}
		return false;
	}

	public int getPendingSteps() {
		return pendingSteps;
	}

	/**
	 * A positive count is added both to the daily total and as a checkAdd segment with status 1,
	 * which keeps it out of the unsent set; zero or negative counts do nothing.
	 */
	public void appendStep(int stepCount) {
		int safeStepCount = Math.max(stepCount, 0);
		if (safeStepCount > 0) {// 如果有增加值，则追加记录
			YDLog.info("DeamonFootDBHelper ", "append step : " + safeStepCount);
			addDailyStep(safeStepCount);
			RunSegment footSection = new RunSegment();
			footSection.setStartTime(System.currentTimeMillis() / 1000l);
			footSection.setEndTime(System.currentTimeMillis() / 1000l);
			footSection.setFootType(FootType.checkAdd);
			footSection.setIndex(1);
			footSection.setMeasure(safeStepCount);
			insertFoot(footSection);
		}
	}

	// Accumulates new steps; flushes them to the daily total and the current segment when thresholds are hit.
	public void addStep(int step) {
		int stepcount = Math.max(step, 0);
		// The first steps after a reset restart the current segment's clock, so its start time is
		// when walking resumed rather than when the last segment ended.
		if (stepCount.get() == 0) {
			if (currentFoot != null) {
				currentFoot.setStartTime(System.currentTimeMillis() / 1000l);
			}
		}

		// Only real step batches count towards unlocking the long-sit dialog.
		if (stepcount > 0) {
			handleShake();
		}
		pendingSteps += stepcount;
		//if pending count more than flush count , flush db to system.
		if (pendingSteps >= flushThreshold || pendingFlush) {
			addDailyStep(pendingSteps);
			pendingSteps = 0;
		}

		YDLog.info(logTag, "" + stepCount + "; add step:" + stepcount);
		stepCount.addAndGet(stepcount);

		// With no steps in the segment there is nothing to save, even when a flush was forced.
		if (stepCount.get() == 0) {
			pendingFlush = false;
			return;
		}

		// If the configured section count were 100, the segment is saved, and today's totals
		// reconciled, on the call that brings stepCount to 100 or more.
		if (stepCount.get() >= StepConfig.getInstance().getStepSectionCount() || pendingFlush) {
			flushCurrentFoot();
			flushDailySteps();
		}
		pendingFlush = false;
	}

	/**
	 * Scans every day table of the current user and collects unsent segments. The prefix includes
	 * the table-name suffix after the id, so user 4 does not match user 42's tables.
	 */
	public LinkedList<RunSegment> loadAllFoots() {
		Cursor c = null;
		LinkedList<RunSegment> foots = new LinkedList<RunSegment>();
		try {
			c = getReadableDatabase().rawQuery(
					"SELECT name FROM sqlite_master WHERE type = 'table';", null);
			int uid = AppConfig.getInstance().getUserId();
			while (c != null && c.moveToNext()) {
				String name = c.getString(c.getColumnIndex("name"));
				if (!name.equalsIgnoreCase("android_metadata")&&name.startsWith("_" + Math.abs(uid) + FOOT_INFO_TABLE_PREFIX)) {
					List<RunSegment> tempFoots = loadFootsFromTable(name);
					foots.addAll(tempFoots);
				}
			}

		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return foots;
	}

	/**
	 * Only rows with status 0 and a positive measure are returned; a failure yields the rows read
	 * so far, or an empty list.
	 */
	public List<RunSegment> loadFootsFromTable(String tableName) {
		Cursor cursor = null;
		List<RunSegment> results = new ArrayList<RunSegment>();
		try {
			String sql = "select rowid,* from " + tableName + " where " + STATUS_COLUMN + " = 0 and " +
					MEASURE_POSITIVE_CLAUSE + ";";
			cursor = getReadableDatabase().rawQuery(sql, null);
			if (cursor != null) {
				readFoots(cursor, tableName, results);
			}
		} catch (Throwable ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return results;
	}

	/**
	 * readFoots stores each row's rowid in the segment's status field, and that value picks the
	 * row here. Each update's failure is caught on its own, so the transaction is still committed
	 * with the other rows marked status 1 with runId.
	 */
	public void markUploaded(List<RunSegment> segmentSections, long runId) {
		ContentValues values = new ContentValues();
		values.put(STATUS_COLUMN, 1);
		values.put(RUN_ID_COLUMN, runId);
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		for (RunSegment footObject : segmentSections) {
			try {
				db.update(getFootTableName(new Date(footObject.getEndTime() * 1000l)),
						values,
						StringUtils.concat(new Object[]{"rowid =",
								footObject.getStatus()}), null);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Same update as markUploaded for a single segment, without a transaction.
	 */
	public void markUploadedOne(RunSegment segmentSection, long runId) {
		ContentValues values = new ContentValues();
		values.put(STATUS_COLUMN, 1);
		values.put(RUN_ID_COLUMN, runId);
		try {
			getWritableDatabase().update(getFootTableName(new Date(segmentSection.getEndTime() * 1000l)),
					values,
					StringUtils.concat(new Object[]{"rowid =",
							segmentSection.getStatus()}), null);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Ensures the table, reads every row, deletes zero-measure rows if any were seen, then sorts
	 * with TimeComparator and merges neighbouring segments of the same type.
	 */
	public List<RunSegment> loadFootsForDate(Date date) {
		Cursor cursor = null;
		String tableName = getFootTableName(date);
		final List<RunSegment> mResultFootObjects = new ArrayList<RunSegment>();
		try {
			ensureFootTable(date);
			cursor = getReadableDatabase().rawQuery("select rowid,* from " + tableName + " ;",
					null);

			if (readFoots(cursor, tableName, mResultFootObjects)) {
				getWritableDatabase().delete(tableName,
						MEASURE_ZERO_CLAUSE, null);
			}

		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Collections.sort(mResultFootObjects, new TimeComparator(this));
		return mergeFoots(mResultFootObjects);
	}

	/**
	 * Same read and zero-row cleanup as loadFootsForDate, but the rows come back in database
	 * order, unsorted and unmerged.
	 */
	public List<RunSegment> loadFootsForDateUnsorted(Date date) {
		Cursor cursor = null;
		String tableName = getFootTableName(date);
		final List<RunSegment> mResultFootObjects = new ArrayList<RunSegment>();
		try {
			ensureFootTable(date);
			cursor = getReadableDatabase().rawQuery("select rowid,* from " + tableName + " ;",
					null);

			if (readFoots(cursor, tableName, mResultFootObjects)) {
				getWritableDatabase().delete(tableName,
						MEASURE_ZERO_CLAUSE, null);
			}

		} catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mResultFootObjects;
	}

	/**
	 * Maps each non-zero row to a segment: the status column goes into index and rowid into
	 * status. It returns true if any zero-measure row was skipped. An unknown foot_type name makes
	 * valueOf throw, which ends the read.
	 */
	private boolean readFoots(Cursor cursor, String tableName,
							  List<RunSegment> mResultFootObjects) {
		boolean deleted = false;
		while (cursor.moveToNext()) {
			RunSegment footObject = new RunSegment();
			long footMeasure = cursor.getLong(cursor.getColumnIndex(MEASURE_COLUMN));
			if (footMeasure == 0) {
				deleted = true;
				continue;
			}
			footObject.setCalories(cursor.getLong(cursor.getColumnIndex(CALORIE_COLUMN)));
			long startTime = cursor.getLong(cursor.getColumnIndex(START_TIME_COLUMN));
			footObject.setStartTime(startTime);
			long endTime = cursor.getLong(cursor.getColumnIndex(END_TIME_COLUMN));
			footObject.setEndTime(endTime);
			footObject.setFootType(FootType.valueOf(cursor.getString(cursor.getColumnIndex(FOOT_TYPE_COLUMN))));
			footObject.setMeasure(footMeasure);
			footObject.setRunnerId(cursor.getInt(cursor.getColumnIndex(RUN_ID_COLUMN)));
			footObject.setIndex(cursor.getInt(cursor.getColumnIndex(STATUS_COLUMN)));
			footObject.setStatus(cursor.getInt(cursor.getColumnIndex("rowid")));
			mResultFootObjects.add(footObject);
		}
		return deleted;
	}

	/**
	 * Expects input sorted by time. Runs of the same type are joined by adding measures and taking
	 * the last end time, but innerRun and outterRun are never joined. Walk 100, walk 50, run 80
	 * gives walk 150 and then run 80. Work is done on copies, and kept segments get calories
	 * recomputed from the merged measure.
	 */
	private List<RunSegment> mergeFoots(List<RunSegment> segmentSections) {
		List<RunSegment> mergedFoots = new ArrayList<RunSegment>();
		RunSegment lastSection = null;
		for (RunSegment currentSection : segmentSections) {
			if (lastSection != null) {
				if (lastSection.getFootType() == currentSection.getFootType() &&
						lastSection.getFootType() != FootType.innerRun &&
						lastSection.getFootType() != FootType.outterRun) {
					lastSection.setMeasure(lastSection.getMeasure() + currentSection.getMeasure());
					lastSection.setEndTime(currentSection.getEndTime());
				} else {
					RunSegment nextSection = currentSection.copy();
					if (shouldKeepFoot(lastSection)) {
						lastSection.updateCalories(lastSection.getMeasure());
						mergedFoots.add(lastSection);
					}
					lastSection = nextSection;
				}
			} else {
				lastSection = currentSection.copy();
			}
		}
		if (lastSection != null && shouldKeepFoot(lastSection)) {
			lastSection.updateCalories(lastSection.getMeasure());
			mergedFoots.add(lastSection);
		}
		return mergedFoots;
	}

	/**
	 * A segment survives merging if it reaches the minimum measure, or lasts at least the minimum
	 * time gap, or is of type innerRun, outterRun, sit or quiet.
	 */
	private boolean shouldKeepFoot(RunSegment footObject) {
		long fm = footObject.getMeasure();
		long gapTime = footObject.getEndTime() - footObject.getStartTime();
		return fm >= StepConfig.getInstance().getMinMeasure() ||
				(gapTime >= StepConfig.getInstance().getMinTimeGap()) ||
				(footObject.getFootType() == FootType.innerRun ||
						footObject.getFootType() == FootType.outterRun ||
						footObject.getFootType() == FootType.sit ||
						footObject.getFootType() == FootType.quiet);
	}

	public void resetSession() {
		lastActiveTime.set(System.currentTimeMillis());
		resetCounters();
	}

	/**
	 * Steps in the current segment; zero means no segment is in progress.
	 */
	private AtomicInteger stepCount;
	private AtomicInteger stillCount;
	private AtomicInteger walkCount;
	private AtomicInteger runCount;
	private AtomicInteger unknownCount;

	private AtomicLong lastActiveTime;
	private LinkedList<Long> pendingTimes;

	/**
	 * Counts positive step batches while the long-sit dialog is showing.
	 */
	private AtomicInteger shakeCount;

	/**
	 * Saves the current segment as still, with its step count and the current end time, then feeds
	 * a copy into the long-sit check. A copy is needed because currentFoot is reused and its start
	 * time is rewritten by the next addStep.
	 */
	public void flushCurrentFoot() {
		if (stepCount.get() == 0) {
			return;
		}

		FootType fillType = FootType.still;
		currentFoot.setEndTime(System.currentTimeMillis() / 1000l);
		currentFoot.setMeasure(stepCount.get());
		currentFoot.setFootType(fillType);

		YDLog.info(logTag, "new footobject:" + currentFoot.toString());
		saveFootAndBroadcast(currentFoot);
		checkLongSit(currentFoot.copy());
		resetCounters();
	}

	/**
	 * Lets only one long-sit broadcast go out per stationary stretch; the flag is cleared when a
	 * walking segment arrives.
	 */
	private boolean sitReminded = false;

	// 久坐提醒: 连着的静止片段够得上坐着就提醒一次, 走动后重新计
	private void checkLongSit(RunSegment segment) {
		// A segment whose speed beats the walk minimum keeps the walk class, counts as movement,
		// and clears the still queue.
		if (classifyFootType(segment.getMeasure(), FootType.walk,
				segment.getEndTime() - segment.getStartTime()) == FootType.walk) {
			stillFoots.clear();
			sitReminded = false;
			return;
		}
		offerStillFoot(segment);
		// Reminds only when reminders are enabled and the queued still segments, taken together,
		// classify as sit or quiet.
		if (!sitReminded && AppConfig.getInstance().getRemindType() != RemindType.None && isStationary()) {
			sitReminded = true;
			context.sendBroadcast(new Intent(RejoiceService.ACTION_SIT_LONG_MSG));
		}
	}

	/**
	 * True when an upload-info row already carries this server runner id; a failed query gives
	 * false.
	 */
	public boolean hasRunnerRecord(long runnerId) {
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor = getReadableDatabase().rawQuery("select * from " + ensureUploadInfoTable() + " where runner_id = " + runnerId + ";", null);
			if (cursor.moveToNext()) {
				result = true;
			}
		} catch (Exception ex) {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return result;
	}

	/**
	 * For each server run without a local record, it downloads the path JSON, parses it into
	 * segments and writes them all into the table for the first segment's end day. It then adds an
	 * upload-info row with status 2 so uploadDayReport never re-sends it. A failure on one run is
	 * logged, and the loop continues.
	 */
	public void syncRunsFromServer(RunApi api, UserRestClient client) {
		Gson gson = new Gson();
		for (RunObject runner : api.getRunnerInfoByKind(String.valueOf(AppConfig.getInstance().getUserId()), 2,
				0, 10).getInfos()) {
			try {
				long runnerId = runner.getRunner_id();
				if (!hasRunnerRecord(runnerId)) {
					String text = api.getRunnerPathData(String.valueOf(runnerId)).getDetail();
					List<RunSegment> entryList = gson.fromJson(text, new EntryListTypeToken(this).getType());
					if (entryList != null && entryList.size() > 0) {
						Iterator<RunSegment> iterator = entryList.iterator();
						RunSegment first = entryList.get(0);
						Date date = new Date(first.getEndTime() * 1000l);
						String tableName = getFootTableName(date);
						ensureFootTable(date);
						String day = dayFormat.format(date);
						while (iterator.hasNext()) {
							RunSegment segmentSection = iterator.next();
							insertFootRecord(tableName, segmentSection);
						}

						ContentValues values = new ContentValues();
						values.put(DAY_COLUMN, day);
						values.put(RUNNER_ID_COLUMN, runnerId);
						values.put(TOTAL_STEP_COLUMN, 0);
						values.put(UPLOAD_STATUS_COLUMN, 2);
						getWritableDatabase().insert(ensureUploadInfoTable(), null, values);
					}
				}
			} catch (Exception e) {
				YDLog.info(logTag, e.getMessage());
			}
		}
	}

	/**
	 * Static flag set while a report is running so that calls overlapping it return at once; it is
	 * cleared before the early return and after the try block.
	 */
	public static AtomicBoolean uploading = new AtomicBoolean(false);
	private Object uploadLock = new Object();

	/**
	 * Reports the day 24 hours back in stages. Status 0 sends a summary and, if the server answers
	 * code 0, stores the new runner id and moves to 1. Status 1 sends the merged segments as JSON
	 * and moves to 2 on code 0. Status 2 means done. A failed stage leaves the status for the next
	 * call to retry.
	 */
	public void uploadDayReport(RunApi api, UserRestClient client) {
		if (uploading.get()) {
			return;
		} else {
			uploading.set(true);
		}

		Cursor cursor = null;
		try {
			Date date = new Date(System.currentTimeMillis() - 24 * 3600 * 1000l);
			String day = dayFormat.format(date);
			cursor = getReadableDatabase().rawQuery("select * from " + ensureUploadInfoTable() + " where day = " + day + ";", null);
			if (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndex(UPLOAD_STATUS_COLUMN));
				long rid = cursor.getLong(cursor.getColumnIndex(RUNNER_ID_COLUMN));
				if (2 == status) {
					uploading.set(false);
					return;
				}

				synchronized (uploadLock) {

					if (status == 0) {
						float measure = 0;
						long timeGap = 0;

						// Run segment measures are added as they are and walk measures are scaled
						// by the per-step meter value. All segment durations go into timeGap: 2000
						// walk steps at 0.6 m add 1200.
						List<RunSegment> segmentSections = loadFootsForDate(date);
						Iterator<RunSegment> iterator = segmentSections.iterator();
						while (iterator.hasNext()) {
							RunSegment section = iterator.next();
							if (section.getFootType() == FootType.run) {
								measure += section.getMeasure();
							} else if (section.getFootType() == FootType.walk) {
								measure += StepConfig.getInstance().getPerStepMeter() * section.getMeasure();
							}
							timeGap += section.getEndTime() - section.getStartTime();
						}
						// Nothing is reported when the day gives less than 1, so the status stays
						// 0.
						if (measure >= 1) {
							ReportRunnerResult result = api.reportRunnerInfo(AppConfig.getInstance().getUserId(),
									2, 0l, measure, emptyText, (int) timeGap, 0, date.getTime() / 1000, StepConfig.getInstance().calcRunCalorie(measure), 0);

							if (result.getCode() == 0) {
								rid = result.getRunner_id();
								ContentValues values = new ContentValues();
								values.put(UPLOAD_STATUS_COLUMN, 1);
								values.put(RUNNER_ID_COLUMN, rid);
								String whereClause = "day = ?";
								String[] whereArg = {day};
								getWritableDatabase().update(ensureUploadInfoTable(), values, whereClause, whereArg);
								status = 1;
							}
						}
					}

					// Also runs straight after a successful summary, because status was set to 1
					// above.
					if (1 == status) {
						List<RunSegment> segmentSections = loadFootsForDate(date);
						Gson gson = new Gson();
						String detail = gson.toJson(segmentSections);
						if (api.reportRunnerPathData(AppConfig.getInstance().getUserId(), rid, detail).getCode() == 0) {
							ContentValues values = new ContentValues();
							values.put(UPLOAD_STATUS_COLUMN, 2);
							String whereClause = "day = ?";
							String[] whereArg = {day};
							getWritableDatabase().update(ensureUploadInfoTable(), values, whereClause, whereArg);
						}
					}
				}
			}
		} catch (Exception ex) {

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		uploading.set(false);
	}

	// Merges all queued still segments into one and saves it.
	private void drainStillFoots() {
		YDLog.info(logTag,"still foots size:"+stillFoots.size());
		// The unlocked emptiness test avoids taking the lock for an empty queue, and the test is
		// repeated under the lock. The merged segment keeps the first start time, sums the
		// measures and takes the last end time: 20 and 15 steps give 35.
		if (!stillFoots.isEmpty()) {
			synchronized (stillFoots) {
				if (!stillFoots.isEmpty()) {
					RunSegment tempSection = stillFoots.poll();
					RunSegment nextSection = stillFoots.poll();
					while (nextSection != null) {
						tempSection.setMeasure(tempSection.getMeasure() + nextSection.getMeasure());
						tempSection.setEndTime(nextSection.getEndTime());
						nextSection = stillFoots.poll();
					}
					saveFootAndBroadcast(tempSection);
				}
			}

		}
	}

	private void drainWalkFoots() {
		// Same merge-and-save as drainStillFoots, for walking segments.
		if (!walkFoots.isEmpty()) {
			synchronized (walkFoots) {
				if (walkFoots.size() > 0) {
					RunSegment tempSection = walkFoots.poll();
					RunSegment nextSection = walkFoots.poll();
					while (nextSection != null) {
						tempSection.setMeasure(tempSection.getMeasure() + nextSection.getMeasure());
						tempSection.setEndTime(nextSection.getEndTime());
						nextSection = walkFoots.poll();
					}
					saveFootAndBroadcast(tempSection);
				}
			}
		}
	}

	private void drainRunFoots() {
		// Same merge-and-save as drainStillFoots, for running segments.
		if (!runFoots.isEmpty()) {
			synchronized (runFoots) {
				if (runFoots.size() > 0) {
					RunSegment tempSection = runFoots.poll();
					RunSegment nextSection = runFoots.poll();
					while (nextSection != null) {
						tempSection.setMeasure(tempSection.getMeasure() + nextSection.getMeasure());
						tempSection.setEndTime(nextSection.getEndTime());
						nextSection = runFoots.poll();
					}
					saveFootAndBroadcast(tempSection);
				}
			}
		}
	}

	private final int stateStill = 0;
	private final int stateWalk = 1;
	private final int stateRun = 2;

	/**
	 * Locking the queue keeps the offer from interleaving with the iteration in isStationary or
	 * with a drain.
	 */
	private void offerStillFoot(RunSegment section) {
		synchronized (stillFoots) {
			stillFoots.offer(section);
		}
	}

	private void offerWalkFoot(RunSegment footObject) {
		synchronized (walkFoots) {
			walkFoots.offer(footObject);
		}
	}

	private void offerRunFoot(RunSegment footObject) {
		synchronized (runFoots) {
			runFoots.offer(footObject);
		}
	}

	/**
	 * Sums all queued still segments and classifies the span from the first start to the last end;
	 * true when that span is sit or quiet.
	 */
	private boolean isStationary() {
		FootType checkType;
		if(stillFoots.size() == 0) {
			return false;
		}
		synchronized (stillFoots) {
			if (stillFoots.size() > 0) {
				Iterator<RunSegment> iterator = stillFoots.iterator();
				RunSegment t = iterator.next();
				long measure = t.getMeasure();
				long endTime = t.getEndTime();

				while (iterator.hasNext()) {
					RunSegment f = iterator.next();
					measure += f.getMeasure();
					endTime = f.getEndTime();
				}
				checkType = classifyFootType(measure, FootType.still, endTime - t.getStartTime());
				if (checkType == FootType.sit || checkType == FootType.quiet) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * While the long-sit dialog is shown, the sixth positive step batch (count above 5) broadcasts
	 * an unlock, resets the count and marks the dialog as closed.
	 */
	private void handleShake() {
		if (AppConfig.getInstance().isLongSitDialogShowing()) {
			shakeCount.incrementAndGet();
			if (shakeCount.get() > 5) {
				shakeCount.set(0);
				Intent intent = new Intent("ACTION_SHAKE_UNLOCK");
				context.sendBroadcast(intent);
				AppConfig.getInstance().setLongSitDialogShowing(false);
			}
		}
	}

	/**
	 * Makes addStep(0) write the pending buffer to the daily total and, if the segment has steps,
	 * save it and reconcile totals.
	 */
	public void forceFlush() {
		pendingFlush = true;
		addStep(0);
	}
}
