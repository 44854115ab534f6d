/*
 * Fetches system messages for the current user, caches them in a per-user SQLite table, and
 * reports the unread count. initMessageNotify asks for messages newer than the newest cached time.
 * parseUserMessageJSONData turns the reply into SysMessage objects and inserts one row for each,
 * creating the table on first use. getMessage, getNewMsgCount and flagMsgStatus read or update
 * that table. msgAlreadyRead sends the newest cached time to the read endpoint. Each SysMessage
 * acts both as one message record and as the helper that loads and stores them, so each instance
 * needs a Context and shares the MessageDatabase singleton.
 */
package com.talsaro.riding.person.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.MessageCache;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.person.database.MessageDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//系统消息

public class SysMessage implements Serializable{
	
	   /**
	    * Endpoint that returns the user's messages. It is called by initMessageNotify.
	    */
	   public static final String MESSAGE_URL = "https://u-api.sportsapp.example/message/user_msgs";
	   /**
	    * Endpoint that marks messages as read up to a time. It is called by msgAlreadyRead.
	    */
	   public static final String MESSAGE_URL_alRead = "https://u-api.sportsapp.example/message/mark_msg_read";
	   private  String url;  
	   private	String  content;
	   private 	int     type;
	   private  Long    id;
	   private  Long    time;
	   private  String  title;
	   private  String  bitmapurl;
	   private  int     status;
	   /**
	    * Scratch field that the parse and load loops overwrite on each row. After a loop it holds
	    * only the last message built.
	    */
	   private  SysMessage message;
	   /**
	    * Grows with every parse call and is never cleared. A second parse on the same instance
	    * therefore returns the earlier messages plus the new ones.
	    */
	   private  List<SysMessage> messages=new ArrayList<SysMessage>();
	   /**
	    * Cached result of the last getNewMsgCount. flagMsgStatus returns this value without
	    * counting again.
	    */
	   private  int newMsgCount;
	   private final String TAG = "SysMessage";
	   private Context context;
	   private MessageDatabase messageDb;
    

	/**
	 * Every instance, including each one built per row while parsing or loading, looks up the same
	 * MessageDatabase instance.
	 */
	public SysMessage(Context context) {
		super();
		this.context= context;
		messageDb = MessageDatabase.getInstance();
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getContent() {
		return content;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBitmapurl() {
		return bitmapurl;
	}
	public void setBitmapurl(String bitmapurl) {
		this.bitmapurl = bitmapurl;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Does nothing when offline, and then the callback is never called. When online, the callback
	 * runs after both success and failure and receives the unread count read from the local table
	 * at that moment.
	 */
	public void initMessageNotify(final onMessageCallback callback) {
		YDHttpParams params = null;
		if(MessageCache.isNetworkConnected()){
						
				params = new YDHttpParams();
					// Sends the newest cached time as ts, so with an empty or missing table the
					// request carries 0.
					long lastMsgTime = getLastMsgTime();
					params.put("ts", lastMsgTime);
					params.put("direct", 1);
					params.put("user_id", AppConfig.getInstance().getUserId());
					
					YdRequestClient.getInstance().post2(MESSAGE_URL, params, new YDNetWorkBase.OnNetFinishedListener(){
				        @Override
				        public void onNetFinished(NetResult result) {
							if(result.ok()){
								JSONObject object =  result.getJson();
								// Parsing also inserts the rows, so the unread count passed on two
								// lines later already includes these messages.
								parseUserMessageJSONData(object);
							}else{
								Log.d("GET_USER_MESSAGE_DATA", result.getMessage());
							}
							callback.messageSuccess(result, getNewMsgCount());
				        }
					   });	

						
					}
			}
	
	
	/**
	 * Reads the "msgs" array. When it is absent, the method inserts nothing and returns the list
	 * unchanged. Missing keys fall back to 0 for id and time, null for strings and -1 for type and
	 * status. Rows are inserted without checking for an existing id, so replayed messages are
	 * stored again.
	 */
	public List<SysMessage> parseUserMessageJSONData(JSONObject object){
		
		JSONArray array =  object.optJSONArray("msgs");
		ContentValues values = null;
		if(array != null){

			for(int i=0; i<array.length(); i++){
				JSONObject msg;
				msg = array.optJSONObject(i);

				message = new SysMessage(context);
				message.setId(msg.optLong("id", 0L));
				message.setTime(msg.optLong("time",0L));
				message.setTitle(msg.optString("title",null));
				message.setContent(msg.optString("msg",null));
				message.setType(msg.optInt("type", -1));
				
				message.setStatus(msg.optInt("status",-1));
				
			    message.setBitmapurl(msg.optString("image",null));
				
				message.setUrl(msg.optString("url",null));
				
				messages.add(message);
                
				// These keys must match the column names that checkTable creates. A mismatched key
				// makes the insert fail for that row.
				values = new ContentValues();
				values.put("content", message.getContent());
				values.put("type", message.getType());
				values.put("id", message.getId());
				values.put("time", message.getTime());
				values.put("title",message.getTitle());
				values.put("bitmapUrl", message.getBitmapurl());
				values.put("url", message.getUrl());
				values.put("status", message.getStatus());
				insertData(values);
			}

			
		
		}
		return messages;
		
	}
	/**
	 * Builds the table name from the current user id each time, so messages go to whichever user
	 * is set when the insert runs.
	 */
	private void insertData(ContentValues values) {
		if(values != null){
			checkTable();
			// SQLiteDatabase.insert returns the new row id, or -1 on failure. That value is only
			// logged.
			long id = messageDb.getWritableDatabase().insert(messageDb.tableNameFor(AppConfig.getInstance().getUserId()), null, values);
			YDLog.debug(TAG, id+"");
		}
	}
	/**
	 * Returns true on every path. It creates the user's table only when tableExists reports it
	 * missing.
	 */
	private boolean checkTable(){
		
		// one message table per user, created on first use
		String tableName = messageDb.tableNameFor(AppConfig.getInstance().getUserId());
		if(!messageDb.tableExists(tableName)){
			// The id and time columns are declared LONG, which SQLite maps to integer affinity.
			// Status is the column that getNewMsgCount and flagMsgStatus filter and set.
			String sql = "CREATE TABLE "+tableName+" ( content TEXT, type INTEGER, id LONG, time LONG, title TEXT, bitmapUrl TEXT, url TEXT, status INTEGER );";

			messageDb.getWritableDatabase().execSQL(sql);
			
		}
		return true;
		 
	}
	/**
	 * Scans every cached message and keeps the largest time. With stored times 100, 300 and 200
	 * the result is 300. An empty table, or no table at all, gives 0.
	 */
	public long getLastMsgTime(){
		long lastTime = 0;
		List<SysMessage> lastMessages = getMessage();
		if(lastMessages.size()!=0){
			for(int i=0;i<lastMessages.size();i++){
				if(lastMessages.get(i).getTime()>(long)lastTime){
					lastTime = lastMessages.get(i).getTime();
				}
			}
			return lastTime;
		}
		return lastTime;
	}
	/**
	 * Returns an empty list when the current user has no table. Otherwise it returns every row,
	 * newest first, as fresh SysMessage objects that share this instance's context.
	 */
	public List<SysMessage> getMessage() {
		
		List<SysMessage> lastMessages = new ArrayList<SysMessage>();
		SQLiteDatabase db = messageDb.getReadableDatabase();
		if(messageDb.tableExists(messageDb.tableNameFor(AppConfig.getInstance().getUserId()))){
		Cursor cursor = db.query(messageDb.tableNameFor(AppConfig.getInstance().getUserId()), null, null, null, null, null, "time DESC", null);
		if(cursor != null){
			while(cursor.moveToNext()){
				message = new SysMessage(context);

				message.content = cursor.getString(cursor.getColumnIndex("content"));
				message.type    = cursor.getInt(cursor.getColumnIndex("type"));
				message.id      = cursor.getLong(cursor.getColumnIndex("id"));
				message.time    = cursor.getLong(cursor.getColumnIndex("time"));
				message.title	= cursor.getString(cursor.getColumnIndex("title"));
				message.bitmapurl = cursor.getString(cursor.getColumnIndex("bitmapUrl"));
				message.url		  = cursor.getString(cursor.getColumnIndex("url"));
				message.status	  = cursor.getInt(cursor.getColumnIndex("status"));
				lastMessages.add(message);
			}

		}
		cursor.close();
		}
		return lastMessages;
	}
	
	
	
	/**
	 * Counts rows whose status is 0. If the table does not exist, it returns the previous cached
	 * count, which is 0 on a new instance.
	 */
	public int getNewMsgCount(){
		SQLiteDatabase db = messageDb.getReadableDatabase();
		if(messageDb.tableExists(messageDb.tableNameFor(AppConfig.getInstance().getUserId()))){
		Cursor	cursor = db.rawQuery("select * from "+messageDb.tableNameFor(AppConfig.getInstance().getUserId())+" where status"+ "=?", new String[]{ "0" });
		if(cursor != null){
			newMsgCount = cursor.getCount();
		}
		cursor.close();
		}
		return newMsgCount;
		
		
	}
	
	/**
	 * Sets status to 1 on every row in the user's table, which makes a later getNewMsgCount return
	 * 0. The value returned is the count cached before this update.
	 */
	public int flagMsgStatus(){
		SQLiteDatabase db = messageDb.getReadableDatabase();
		if(messageDb.tableExists(messageDb.tableNameFor(AppConfig.getInstance().getUserId()))){
			
			String sql = "update ["+messageDb.tableNameFor(AppConfig.getInstance().getUserId())+"] set status = 1";
			 
			db.execSQL(sql);
		}
		return newMsgCount;
	}
	
	/**
	 * Offline calls do nothing. The server's reply is received but not acted on, so local statuses
	 * change only through flagMsgStatus.
	 */
	public void msgAlreadyRead(){
		
		YDHttpParams params = null;
		if(MessageCache.isNetworkConnected()){
			params = new YDHttpParams();
			long lastMsgTime = getLastMsgTime();
			params.put("user_id", AppConfig.getInstance().getUserId());
			params.put("ts", lastMsgTime);
			
			YdRequestClient.getInstance().post2(MESSAGE_URL_alRead,params, new YDNetWorkBase.OnNetFinishedListener(){
	            @Override
	            public void onNetFinished(NetResult result) {
					if(result.ok()){
					}

	            }
	        });
		}
	}
	/**
	 * Implemented by callers of initMessageNotify. It receives the raw network result and the
	 * unread count that was read after parsing.
	 */
	public interface onMessageCallback{
		public void messageSuccess(NetResult result, int newMsgCount);
		
	}

}
