/*
 * Opens the message database and names its table per user: message_ followed by the current user
 * id from the app config. onCreate builds that user's table. onUpgrade drops and rebuilds only the
 * current user's table, so tables of other users keep their old layout. getInstance builds one
 * shared helper from the app environment context on first use, and tableExists looks a table up by
 * name in sqlite_master.
 */
package com.talsaro.riding.person.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;

public class MessageDatabase extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "message.db";
	private static final int DATABASE_VERSION = 2;
	private static final String COLUMN_CONTENT = "content";
	private static final String COLUMN_TYPE = "type";
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_TIME = "time";
	private static final String COLUMN_TITLE = "title";
	private static final String COLUMN_BITMAP_URL = "bitmapUrl";
	private static final String COLUMN_URL = "url";
	private static final String COLUMN_STATUS = "status";
	
	private static MessageDatabase instance=null;
	private String tableName;
	private String createTableSql;
	public MessageDatabase(Context context){
		this(context,DATABASE_NAME);
	}
	
	public static MessageDatabase getInstance(){
		if(instance == null){
			instance = new MessageDatabase(AppEnvironment.getContext());
		}
		return instance;
	}
	
	public MessageDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,int version){
		super(context,name,null,version);
	}

	public MessageDatabase(Context context, String name, int version){
		this(context,name,null,version);
	}
	
	public MessageDatabase(Context context,String name){
		this(context,name,DATABASE_VERSION);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// tableName is set only here, and the helper calls onCreate only when the database file is
		// new. On any other open, tableName stays null.
		tableName = tableNameFor(AppConfig.getInstance().getUserId());
		createTableSql = "CREATE TABLE "+tableName+" ( content TEXT, type INTEGER, id LONG, time LONG, title TEXT, bitmapUrl TEXT, url TEXT, status INTEGER );";
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql_drop = "DROP TABLE IF EXISTS "+tableNameFor(AppConfig.getInstance().getUserId());
		db.execSQL(sql_drop);
		onCreate(db);
	}
	
	public String tableNameFor(int userId){
		// For user 42 this gives message_42.
		return ("message_"+userId).trim();
	}
	
	/**
	 * Returns false for a null name, for a missing table, and when the query throws, because the
	 * exception is caught. The name is trimmed before the lookup.
	 */
	public boolean tableExists(String tableName){
		boolean exist = false;
		if(tableName != null){
			try{
				Cursor cursor=getReadableDatabase().rawQuery("select count(*) as c from sqlite_master  where type ='table' and name = ? " , new String[]{tableName.trim()});
				// count(*) always yields exactly one row, and its value is 1 when a table with
				// that name exists.
				if(cursor.moveToNext()){
					int count = cursor.getInt(0);
					if(count>0){
						exist = true;
					}
				}
				cursor.close();
			}catch(Exception e){
				
			}
			
		}
		return exist;
	}
	
	

}
