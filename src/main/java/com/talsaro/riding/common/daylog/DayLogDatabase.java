/*
 * Keeps a debug log in SQLite, with one table per local calendar day alongside a fixed upload-info
 * table. init must run once, because getInstance returns null until then. Callers write through
 * insertLog or the set* helpers, which tag each value, and read back with queryLogs or
 * countGyStep. Day tables are created lazily on first write or count, so schema upgrades only
 * touch the upload-info table. The open-helper callbacks cache the SQLiteDatabase they receive,
 * and the overridden getters prefer that cached handle to opening through the superclass.
 */
package com.talsaro.riding.common.daylog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.riding.common.YDLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayLogDatabase extends SQLiteOpenHelper {

	public static final String DB_NAME = "yd_log";
	private static final String DAY_TABLE_PREFIX = "day_log_info_";
	private static final String TABLE_UPLOAD_INFO = "day_log_upload_info";
	/**
	 * Locale.US keeps the table suffix as ASCII digits. The time zone is the device default, so
	 * local time decides which day table an entry lands in.
	 */
	private static final DateFormat DAY_FORMAT = new SimpleDateFormat(
			"yyyyMMdd", Locale.US);

	private static final int DB_VERSION = 6;

	private static DayLogDatabase instance = null;
	private static Object LOCK = new Object();
	private final Context context;

	private final String TAG = getClass().getSimpleName();

	/**
	 * Creation is double-checked under LOCK, so concurrent first calls build one helper. Later
	 * calls ignore their context argument.
	 */
	public static void init(Context context) {
		if (null == instance) {
			synchronized (LOCK) {
				if (null == instance) {
					instance = new DayLogDatabase(context);
				}
			}
		}
	}

	public static DayLogDatabase getInstance() {
		return instance;
	}
	


	/**
	 * Removes the whole database file, including every day table, through the context kept at
	 * construction.
	 */
	public void deleteDatabase() {
		context.deleteDatabase(DB_NAME);
	}

	private DayLogDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Caching the handle the framework passes in lets the overridden getters return it instead
		// of reopening through the superclass.
		writableDb = db;
		readableDb = db;
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE ").append(TABLE_UPLOAD_INFO).append(" ( ")
				.append(dayColumn).append(" STRING, ")
				.append(uploadStatusColumn).append(" INTEGER,")
				.append(totalStepColumn).append(" INTEGER,")
				.append(runnerIdColumn).append(" INTEGER")
				.append(");");
		db.execSQL(buf.toString());
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade leaves every table as it is and only caches the handle.
		writableDb = db;
		readableDb = db;
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		// Until a callback has cached a handle, the superclass opens the database, which may
		// itself run onCreate or onUpgrade.
		return null != readableDb ? readableDb : super.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		return null != writableDb ? writableDb : super.getWritableDatabase();
	}

	/**
	 * The table name is DAY_TABLE_PREFIX followed by the eight yyyyMMdd digits of the date. IF NOT
	 * EXISTS makes repeat calls harmless, and any exception from execSQL is dropped without
	 * logging.
	 */
	public void createDayTable(Date day) {
		String tableName = DAY_TABLE_PREFIX + DAY_FORMAT.format(day);
		StringBuffer buf = new StringBuffer();
		buf.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" ( ").append(logTimeColumn)
				.append(" LONG, ").append(logFormatTimeColumn)
				.append(" STRING,")
				.append(tagColumn).append(" STRING, ")
				.append(dataColumn).append(" STRING)");
		try {
			getWritableDatabase().execSQL(buf.toString());
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the upload-info table is dropped and rebuilt, so its rows are lost while existing
		// day tables survive.
		writableDb = db;
		readableDb = db;
		StringBuffer buf = new StringBuffer();
		buf.append("DROP TABLE IF EXISTS ").append(TABLE_UPLOAD_INFO);
		db.execSQL(buf.toString());
		onCreate(db);
	}

	private final String logTimeColumn = "log_time";
	private final String logFormatTimeColumn = "log_format_time";
	private String tagColumn = "tag";
	private String dataColumn = "data";
	private String dayColumn = "day";
	private String uploadStatusColumn = "upload_status";
    private String totalStepColumn = "total_step";
    private String runnerIdColumn = "runner_id";

	private SQLiteDatabase writableDb = null;
	private SQLiteDatabase readableDb = null;

	/**
	 * If the lock check fails, the entry is dropped after a debug message rather than queued.
	 * Otherwise the method ensures today's table exists and stores the instant twice: as epoch
	 * milliseconds and as a local yyyyMMdd HH:mm:ss string.
	 */
	public synchronized void insertLog(String tag, String data) {
		if (!getWritableDatabase().isDbLockedByOtherThreads()&& !getWritableDatabase().isDbLockedByCurrentThread()) {
			Date date = new Date();
			createDayTable(date);
			String tableName = DAY_TABLE_PREFIX + DAY_FORMAT.format(date);
			ContentValues values = new ContentValues();
			values.put(logFormatTimeColumn, timeFormat.format(date));
			values.put(logTimeColumn, date.getTime());
			values.put(tagColumn, tag);
			values.put(dataColumn, data);
			getWritableDatabase().insert(tableName, null, values);
		} else {
			YDLog.debug(TAG, "insert === db is locked by other or current threads!");
		}
	}

	/**
	 * day is in seconds since the epoch, unlike countGyStep, which takes milliseconds. The result
	 * is a header line followed by one space-separated line per matching row. A missing table
	 * makes rawQuery throw, and that is turned into an empty string.
	 */
	public synchronized String queryLogs(String tag, long day) {
		Date date = new Date(day * 1000);
		String tableName = DAY_TABLE_PREFIX + DAY_FORMAT.format(date);
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase()
					.rawQuery("select * from " + tableName + " where "
							+ tagColumn + " = ?;", new String[] { tag });
		} catch (Throwable e) {

		}
		if (null == cursor) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		buf.append(logTimeColumn).append(" ")
				.append(logFormatTimeColumn).append(" ")
				.append(tagColumn).append(" ").append(dataColumn)
				.append("\n");
		while (cursor.moveToNext()) {
			buf.append(cursor.getLong(cursor.getColumnIndex(logTimeColumn)));
			buf.append(" ");
			buf.append(cursor.getString(cursor.getColumnIndex(logFormatTimeColumn)));
			buf.append(" ");
			buf.append(cursor.getString(cursor.getColumnIndex(tagColumn)));
			buf.append(" ");
			buf.append(cursor.getString(cursor.getColumnIndex(dataColumn)));
			buf.append(" ");
			buf.append("\n");
		}
		cursor.close();
		return buf.toString();
	}
	
	public final String diffKey = "diff";
	public final String gyDiffKey = "gy_diff";
	public final String limitKey = "limit";
	public final String stepKey = "step";
	public final String gyStepKey = "gy_step";
	
	/**
	 * This per-instance formatter fills the readable time column and, unlike DAY_FORMAT, uses the
	 * default locale.
	 */
	private final DateFormat timeFormat = new SimpleDateFormat(
			"yyyyMMdd HH:mm:ss", Locale.getDefault());
	
	public void setDiff(float diff) {
		insertLog(diffKey, String.valueOf(diff));
	}
	
	public void setGyDiff(float diff) {
		insertLog(gyDiffKey, String.valueOf(diff));
	}
	
	/**
	 * %f prints six decimals in the default locale. For example, limit 1.5 and diff 0.25 give
	 * {limit:1.500000,diff:0.250000} where the decimal separator is a dot.
	 */
	public void setStep(float limit, float diff) {
		insertLog(stepKey, String.format("{limit:%f,diff:%f}", limit, diff));
	}
	
	public void setGyStep(float limit, float diff) {
		insertLog(gyStepKey, String.format("{limit:%f,diff:%f}", limit, diff));
	}

	/**
	 * Counts gy_step rows whose log_time lies strictly between the two epoch-millisecond bounds.
	 * Only the table for startTime's local day is searched, so rows in a later day's table are not
	 * counted. Creating the table first makes an empty day yield 0, and any exception also leaves
	 * 0.
	 */
	public synchronized long countGyStep(long startTime, long endTime) {
		Cursor cursor = null;
		long cnt = 0;
		Date date = new Date(startTime);
		String tableName = DAY_TABLE_PREFIX + DAY_FORMAT.format(date);
		try {
			createDayTable(date);
			StringBuffer buf = new StringBuffer();
			buf.append("select ").append("count(*)")
			.append(" as cnt from ")
			.append(tableName)
			.append(" where (").append(tagColumn).append("=\"").append(gyStepKey)
			.append("\" and ")
			.append(logTimeColumn).append(" >").append(startTime)
			.append(" and ").append(logTimeColumn).append(" < ").append(endTime)
			.append(")");
			String sql = buf.toString();
			YDLog.debug(TAG, sql);
			cursor = getReadableDatabase().rawQuery(sql, null);
			if (cursor.moveToNext()) {
				cnt = cursor.getLong(cursor.getColumnIndex("cnt"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return cnt;
	}
	
	public void setLimit(float limit) {
		insertLog(limitKey, String.valueOf(limit));
	}
	
	
}
