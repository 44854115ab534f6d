/*
 * Static entry point that records errors to a SQLite log and reads them back. Each call opens one
 * shared database on first use and then hands a new ErrorLogEntry or a query to ErrorLogDao. The
 * write and clear methods catch every Throwable, so logging never interrupts the caller, while
 * getLogs and exportLogs let database errors propagate.
 */
package com.talsaro.common.e;

import android.database.sqlite.SQLiteDatabase;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

import com.talsaro.common.uibase.AppEnvironment;

public class ErrorLogger {
	/**
	 * Opened once by openDatabase and reused by every method for the life of the process.
	 */
	private static SQLiteDatabase database;

	private static void openDatabase() {
		if (database == null) {
			ErrorLogDbHelper dbHelper;
			dbHelper = new ErrorLogDbHelper(AppEnvironment.getApplication(),
					"error_log");
			database = dbHelper.getReadableDatabase();
		}
	}

	public static void logException(Exception excep) {
		try {
			openDatabase();
			ErrorLogDao.insert(database, new ErrorLogEntry(excep));
		} catch (Throwable e) {
			// 日志记录出错处理
		}
	}

	public static void logMessage(String msg) {
		try {
			openDatabase();
			ErrorLogDao.insert(database, new ErrorLogEntry(msg));
		} catch (Throwable e) {
			// 日志记录出错处理
		}
	}

	public static void logDetails(Object... details) {
		try {
			openDatabase();
			ErrorLogDao.insert(database, new ErrorLogEntry(details));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void clearLogs() {
		try {
			openDatabase();
			ErrorLogDao.deleteAll(database);
		} catch (Throwable e) {
			// 日志记录出错处理
		}
	}

	public static JSONArray getLogs() {
		JSONArray errorLog = null;
		openDatabase();
		List<ErrorLogEntry> entries = ErrorLogDao.queryAll(database);
		// An empty log returns null rather than an empty array, so callers must check for null.
		if (!entries.isEmpty()) {
			errorLog = new JSONArray();
			for (ErrorLogEntry errorLogEntry : entries)
				errorLog.put(errorLogEntry.getJson());
		}
		return errorLog;
	}

	public static void exportLogs(File outputFile) {
		FileOutputStream fs;
		openDatabase();
		List<ErrorLogEntry> entries = ErrorLogDao.queryAll(database);
		// With no entries the file is not created or truncated.
		if (!entries.isEmpty()) {
			try {
				fs = new FileOutputStream(outputFile);
				DataOutputStream dfs = new DataOutputStream(fs);
				// writeChar and writeChars emit each char as two big-endian bytes, so the file is
				// UTF-16BE text, not UTF-8.
				dfs.writeChar('[');
				String separator = "";
				for (ErrorLogEntry errorLogEntry : entries) {
					dfs.writeChars(separator);
					dfs.writeChars(errorLogEntry.getJson().toString());
					// The separator is empty for the first entry, so a comma and newline fall only
					// between entries.
					separator = ",\n";
				}
				dfs.writeChar(']');
				dfs.close();
				fs.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
