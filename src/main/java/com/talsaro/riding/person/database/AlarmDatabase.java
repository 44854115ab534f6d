/*
 * Stores alarms in one SQLite table, reached through a single shared helper instance. Each row
 * holds a clock number, hour, minute, repeat mode and status, and SQLite's implicit rowid serves
 * as the alarm id. getAlarms reads every row; when the table is empty, it seeds two default alarms
 * and reads again. updateAlarm matches rows by clock number, while deleteAlarm matches by rowid.
 */
package com.talsaro.riding.person.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.riding.person.domain.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmDatabase extends SQLiteOpenHelper{
	
	private static final String TABLE_NAME="alarm";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, discarding every stored
	 * alarm.
	 */
	private static final int DATABASE_VERSION=5;
	private static final String COLUMN_HOUR="hour";
	private static final String COLUMN_MINUTE="minute";
	private static final String COLUMN_CLOCK="clock";
	private static final String COLUMN_STATUS="status";
	private static final String ALARM_TABLE = "alarm";
	private static final String COLUMN_REPEATE_MODE = "repeate_mode";
	
	private static AlarmDatabase instance=null;
	private static Object LOCK=new Object();
	private String createSql="CREATE TABLE alarm ( hour INTEGER, minute INTEGER, repeate_mode INTEGER, clock INTEGER, status INTEGER );";
	private AlarmDatabase(Context context){
		// The table name is also used as the database file name.
		super(context,TABLE_NAME,null,DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database){
		database.execSQL(createSql);
	}
	
	/**
	 * insert default alarms.
	 */
	private void insertDefaultAlarms(){
		// Both defaults share hour 0, minute 0, status 1 and the same repeat mode. They differ
		// only in clock number, 1 and 2.
		ContentValues cv_1=new ContentValues();
		cv_1.put(COLUMN_CLOCK, 1);
		cv_1.put(COLUMN_HOUR, 0);
		cv_1.put(COLUMN_MINUTE, 0);
		cv_1.put(COLUMN_REPEATE_MODE, 62);
		cv_1.put(COLUMN_STATUS, 1);
		getWritableDatabase().insert(ALARM_TABLE, null, cv_1);
		
		ContentValues cv_2=new ContentValues();
		cv_2.put(COLUMN_CLOCK, 2);
		cv_2.put(COLUMN_HOUR, 0);
		cv_2.put(COLUMN_MINUTE, 0);
		cv_2.put(COLUMN_REPEATE_MODE, 62);
		cv_2.put(COLUMN_STATUS, 1);
		getWritableDatabase().insert(ALARM_TABLE, null, cv_2);
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both version numbers are ignored: any upgrade drops the old table and rebuilds it from
		// createSql.
		String sql_drop="DROP TABLE IF EXISTS alarm";
		db.execSQL(sql_drop);
		onCreate(db);
	}
	
	/**
	 * Double-checked creation under LOCK. The context from the first call is the one the helper
	 * keeps afterwards.
	 */
	public static AlarmDatabase getInstance(Context context){
		if(instance==null){
			synchronized(LOCK){
				if(instance==null){
					instance=new AlarmDatabase(context);
				}
			}
		}
		return instance;
	}
	
	public synchronized void insertAlarmState(Alarm alarm){
		ContentValues cv_1=new ContentValues();
		cv_1.put(COLUMN_STATUS, alarm.getState());
		cv_1.put(COLUMN_REPEATE_MODE, alarm.getRepeateMode());
		cv_1.put(COLUMN_CLOCK, alarm.getClock());
		cv_1.put(COLUMN_HOUR, alarm.getHour());
		cv_1.put(COLUMN_MINUTE, alarm.getMinute());
		// insert returns the new rowid, or -1 if the insert fails, and that value becomes the
		// alarm's id.
		alarm.setId((int) getWritableDatabase().insert(ALARM_TABLE, null, cv_1));
	}
	
	public synchronized void updateAlarm(Alarm alarm){
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_HOUR, alarm.getHour());
		cv.put(COLUMN_MINUTE, alarm.getMinute());
		cv.put(COLUMN_REPEATE_MODE, alarm.getRepeateMode());
		// A repeat mode of 0 sets status 1 on the passed Alarm object itself as well as on the
		// row, so the caller sees the change.
		if(alarm.getRepeateMode() == 0){
			alarm.setState(1);
		}
		cv.put(COLUMN_STATUS, alarm.getState());
		// Every row with this clock number is updated; the alarm's id plays no part in the match.
		getWritableDatabase().update("alarm", cv, "clock = ?", new String[]{alarm.getClock()+""});
	}
	
	/**
	 * delete alarm according to rowId.
	 * @param rowId
	 */
	public void deleteAlarm(int rowId){
		// The rowid here is the id that getAlarms and insertAlarmState place on Alarm.
		getWritableDatabase().delete(ALARM_TABLE, "rowid = ?", new String[]{""+rowId});
	}

	public synchronized  List<Alarm> getAlarms(){
		List<Alarm> alarms=new ArrayList<Alarm>();
		// rowid is named explicitly because SQLite leaves it out of the result unless it is
		// selected.
		String sql="select rowid,clock,hour,minute,status,repeate_mode from alarm;";
		Cursor cursor=getReadableDatabase().rawQuery(sql, null);
		if(cursor!=null){
			int clockIndex=-1;
			int hourIndex=-1;
			int minuteIndex=-1;
			int stateIndex=-1;
			int modeIndex=-1;
			int rIndex = -1;
			while(cursor.moveToNext()){
				clockIndex=cursor.getColumnIndex(COLUMN_CLOCK);
				hourIndex=cursor.getColumnIndex(COLUMN_HOUR);
				minuteIndex=cursor.getColumnIndex(COLUMN_MINUTE);
				stateIndex=cursor.getColumnIndex(COLUMN_STATUS);
				modeIndex = cursor.getColumnIndex(COLUMN_REPEATE_MODE);
				rIndex = cursor.getColumnIndex("rowid");
				Alarm alarm=new Alarm();
				alarm.setClock(cursor.getInt(clockIndex));
				alarm.setHour(cursor.getInt(hourIndex));
				alarm.setMinute(cursor.getInt(minuteIndex));
				alarm.setState(cursor.getInt(stateIndex));
				alarm.setRepeateMode(cursor.getInt(modeIndex));
				alarm.setId(cursor.getInt(rIndex));
				alarms.add(alarm);
			}
			cursor.close();
		}
		// On an empty table, seeds the two defaults and calls itself once more, so a fresh table
		// yields the two default alarms.
		if(alarms.size()==0){
			insertDefaultAlarms();
			alarms=getAlarms();
		}
		return alarms;
	}
}
