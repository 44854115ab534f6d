/*
 * Records the accelerometer samples passed to the step detector's calculation callback into the
 * debug sensor table. Each onCalcuate call turns the event list into a JSON array of x, y, z
 * objects. It then inserts one row with the current time, the step value and the sample count.
 * Per-event callbacks are ignored.
 */
package com.talsaro.riding.controller.sensor;

import android.database.sqlite.SQLiteDatabase;

import com.talsaro.stepdetector.SenEvent;
import com.talsaro.stepdetector.StepDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorRecorder implements StepDetector.SensorEventFilter {

    private SQLiteDatabase database;

    @Override
    public void onSenEvent(SenEvent event) {

    }

    @Override
    public void onCalcuate(int step, ArrayList<SenEvent> accels,int samples) {
        // The database is fetched lazily and then kept, so the first recording opens it and later
        // ones reuse it.
        if(database == null){
            database = SensorDbHelper.getInstance();
        }
        if(database != null){
            JSONArray sensors = new JSONArray();
            for(SenEvent sen : accels){
                JSONObject sensor = new JSONObject();
                try {
                    sensor.put("x", sen.x);
                    sensor.put("y", sen.y);
                    sensor.put("z", sen.z);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An event whose fields fail to serialize is still appended, possibly with only
                // some of its axes set.
                sensors.put(sensor);
            }
            SensorStore.insertRecord(database, System.currentTimeMillis(), sensors, step,samples);
        }
    }

}
