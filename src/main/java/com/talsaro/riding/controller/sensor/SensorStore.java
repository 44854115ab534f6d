/*
 * Owns the debug_sensor table: its schema, inserting one row per recorded batch, deleting all
 * rows, and exporting them. Rows hold a time, a sample count, a step count and the sensor samples
 * as JSON text. exportToFile reads every row in time order into a JSON array of objects with time,
 * samples, step and the parsed sensors, then writes that array to a file. Failures in create and
 * insert are printed, not thrown.
 */
package com.talsaro.riding.controller.sensor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talsaro.common.image.JsonUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorStore {

    private static final String TABLE_NAME = "debug_sensor";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_SENSORS = "sensors";
    private static final String COLUMN_STEP_COUNT = "step_count";

    private static final String COLUMN_SAMPLES = "samples";

    public static void createTable(SQLiteDatabase database) {
        try {
            // Using if not exists lets this run again on an existing database without error.
            database.execSQL("create table if not exists " +
                    TABLE_NAME + "(" +
                    COLUMN_ID + " integer primary key AUTOINCREMENT, " +
                    COLUMN_TIME + " integer, " +
                    COLUMN_SAMPLES + " integer, " +
                    COLUMN_STEP_COUNT + " integer, " +
                    COLUMN_SENSORS + " text not null" +
                    ");");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void insertRecord(SQLiteDatabase database, long time, JSONArray sensors, int stepCount, int samples) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TIME, time);
        // The sensors array is stored as its JSON text, which exportToFile parses back into
        // structure.
        values.put(COLUMN_SENSORS, sensors.toString());
        values.put(COLUMN_STEP_COUNT, stepCount);
        values.put(COLUMN_SAMPLES, samples);

        try {
            database.insert(TABLE_NAME, null, values);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Removes every row from the current user's table; nothing happens if getInstance returned
     * null.
     */
    public static void clearRecords(){
        SQLiteDatabase database = SensorDbHelper.getInstance();
        if(database != null){
            database.delete(TABLE_NAME,null,null);
        }
    }


    public static void exportToFile(File file){
        SQLiteDatabase database = SensorDbHelper.getInstance();
        // Sorting on time keeps the export in recording order.
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, COLUMN_TIME + " asc");
        // An empty table returns early, so no file is created or overwritten.
        if(!cursor.moveToFirst()){
            cursor.close();
            return;
        }
        JSONArray data = new JSONArray();

        int idxTime = cursor.getColumnIndex(COLUMN_TIME);
        int idxStep = cursor.getColumnIndex(COLUMN_STEP_COUNT);
        int idxSamples = cursor.getColumnIndex(COLUMN_SAMPLES);
        int idxSensors = cursor.getColumnIndex(COLUMN_SENSORS);

        do{
            long time = cursor.getLong(idxTime);
            int samples = cursor.getInt(idxSamples);
            int step = cursor.getInt(idxStep);
            String sensors = cursor.getString(idxSensors);

            JSONObject row = new JSONObject();
            // A row whose JSON fails to build is left out, while the remaining rows still export.
            try {
                row.put("time", time);
                row.put("samples", samples);
                row.put("step", step);
                row.put("sensors", JsonUtils.parseJson(sensors));
                data.put(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }while(cursor.moveToNext());
        cursor.close();


        try {
            FileOutputStream fouts = new FileOutputStream(file);
            DataOutputStream dataOut = new DataOutputStream(fouts);
            // writeChars writes each char as two bytes, high byte first, so the file holds
            // UTF-16BE text without a byte-order mark, not UTF-8.
            dataOut.writeChars(data.toString());
            dataOut.close();
            fouts.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
