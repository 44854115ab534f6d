/*
 * Reads a bundled region table in which each place has a name (toponym), its own key (addkey) and
 * the key of the place it belongs to (belongkey). One shared instance holds one connection. open
 * must run before any query, and each query returns an empty list while no connection is open.
 * Top-level places have parent key 0, children are found by their parent's key, and search filters
 * by name prefix among children of parents matched by name.
 */
package com.talsaro.riding.person.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.person.domain.ChinaCitys;

import java.util.ArrayList;

public class CityDao {
	private static final String TAG = CityDao.class.getName();
	private static CityDao instance = null;
	private SQLiteDatabase database = null;
	private String QUERY_BY_KEY = "select * from address where belongkey = ?";
	private String QUERY_LIKE_TOPONYM = "select * from address where toponym like  ";
	private String QUERY_IN_KEYS = "select * from address where belongkey in ";
	private CityDao() {
		
	}

	public synchronized static CityDao getInstance() {
		if (instance == null) {
			instance = new CityDao();
		}
		return instance;
	}

	public void open(Context context) {
		// Later calls reuse the first connection, so their context is ignored.
		if(database == null){
			final String databasePath = context.getDatabasePath(CityDatabaseFile.DB_FILE_NAME).getPath();
			database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	public ArrayList<ChinaCitys> getTopLevelCities() {
		final ArrayList<ChinaCitys> result = new ArrayList<ChinaCitys>();
		if(database != null){
			final Cursor cursor = database.rawQuery(QUERY_BY_KEY,new String[] { "0" });
			while(cursor.moveToNext()){
				ChinaCitys cc = new ChinaCitys();
				cc.setName(cursor.getString(cursor.getColumnIndex("toponym")));
				cc.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
				result.add(cc);
			}
			cursor.close();
		}
		return result;
	}
	 public ArrayList<ChinaCitys> getChildCities(ChinaCitys location) {
	        final ArrayList<ChinaCitys> result = new ArrayList<ChinaCitys>();
	        if(database != null){
	        	final Cursor cursor = database.rawQuery(QUERY_BY_KEY,new String[] { location.getKey() });
				while(cursor.moveToNext()){
					ChinaCitys cc = new ChinaCitys();
					cc.setName(cursor.getString(cursor.getColumnIndex("toponym")));
					cc.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
					result.add(cc);
				}
				cursor.close();
	        }
	        return result;
	    }
	 /**
	  * Works in two passes. The first collects the keys of all places whose name contains cityKey.
	  * The second returns places under those keys whose name starts with query. With cityKey "a"
	  * and query "b", it returns places named b-something under any place with "a" in its name. No
	  * match in the first pass gives an empty list.
	  */
	 public ArrayList<ChinaCitys> searchCities(String query,String cityKey) {
	        final ArrayList<ChinaCitys> locations = new ArrayList<ChinaCitys>();
	        if(database != null){
	        	Cursor cursor = database.rawQuery(QUERY_LIKE_TOPONYM+"?",new String[] { "%"+cityKey+"%" });
	        	StringBuilder keys=new StringBuilder();
				ChinaCitys cc = null;
				while(cursor.moveToNext()){
					cc = new ChinaCitys();
					cc.setName(cursor.getString(cursor.getColumnIndex("toponym")));
					cc.setKey(cursor.getString(cursor.getColumnIndex("addkey")));
					// Each key is quoted and followed by a comma, as in "11","12", and the final
					// comma is cut off below to form the IN list.
					keys.append("\"").append(cc.getKey()).append("\"").append(",");
				}
				cursor.close();
				int lastIndex = keys.length();
				String inCondition = null;
				// With no keys collected, inCondition stays null and the second query is skipped.
				if(lastIndex > 0) inCondition = keys.substring(0,lastIndex-1);
				YDLog.debug(TAG, inCondition);
				if(inCondition != null){
					Cursor cursor_2 = database.rawQuery(QUERY_IN_KEYS+" ("+inCondition+") and toponym like ?",new String[] { query+"%" });
					YDLog.debug(TAG, "querycitysql:"+QUERY_IN_KEYS+" ("+inCondition+") and toponym like '"+query+"%'");
					while(cursor_2.moveToNext()){
						cc = new ChinaCitys();
						cc.setName(cursor_2.getString(cursor_2.getColumnIndex("toponym")));
						cc.setKey(cursor_2.getString(cursor_2.getColumnIndex("addkey")));
						locations.add(cc);
					}
					cursor_2.close();
				}
				
	        }
		
	        return locations;
	    }
}
