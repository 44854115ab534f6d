/*
 * Opens a per-user SQLite database for the debug sensor table and keeps one SQLiteDatabase in a
 * static field. getInstance creates it on first use, naming it from the current user id plus
 * _debug, and onCreate builds the table through SensorStore.
 */
package com.talsaro.riding.controller.sensor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;

public class SensorDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;

    private static SQLiteDatabase database;

    public SensorDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SensorStore.createTable(db);
    }

    /**
     * With DB_VERSION fixed at 1, this upgrade hook has nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static SQLiteDatabase getInstance(){
        if(database == null){
            // The name is fixed on the first call, so user 42 gives 42_debug, and a later change
            // of user keeps using the database already opened.
            String dbName = Integer.toString(AppConfig.getInstance().getUserId()) + "_debug";
            SensorDbHelper helper = new SensorDbHelper(AppEnvironment.getContext(), dbName);
            database = helper.getReadableDatabase();
        }
        return database;
    }
}
