/*
 * Wraps one stored RunObject and derives figures from it; load() reads the RunObject through the
 * shared RunDatabaseHelper, while createDeamon and createStep build one in memory. Average speed,
 * pace, altitude and calories are computed on the first call and cached in fields that start at
 * -1. Elevation gain is recomputed on every call from the track points. The points stay null until
 * loadPoints() fills them, so getPoints and getElevationGain depend on that call. reloadRunObject
 * and loadPoints both use the static runDao that load() assigns.
 */
package com.talsaro.riding.controller.record;

import com.google.gson.Gson;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.run.domain.RunExpand;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.listenner.KindId;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动记录的代理对象。
 * 使用方式：
 * 例如，可以使用load方法，从数据库中加载一个运动的详情，然后可以查询处理该对象。
 * 需要查询内部的数据库字段时，可以使用getRunObject方法获得。
 * 有些数据库字段有更方便的查询方法，可以直接进行查询，例如,获得平均速度：
 * getAvgSpeed()
 */
public class RunRecord {

    /**
     * Set by load() and shared by every instance; reloadRunObject and loadPoints read it, so a
     * load() call must have happened first.
     */
    private static RunDatabaseHelper runDao = null;

    private long userId;
    private RunObject runObject;
    private List<GpsPoint> runPoints = null;
    /**
     * -1 marks a value as not yet computed for the cached getters; elevationGain is overwritten on
     * every getElevationGain call.
     */
    private double avgSpeed = -1,elevationGain = 0;
    private long pace = -1;
    private double altitude = -1;
    private int calories = -1;

    private RunRecord(long uid, RunObject runObject) {
        this.userId = uid;
        this.runObject = runObject;
    }

    public RunObject getRunObject() {
        return runObject;
    }

    public double getDistance2() {
        return runObject.getDistance();
    }

    public long getCostTime() {
        return runObject.getCost_time();
    }

    public double getAvgSpeed() {
        if (avgSpeed < 0) {
            // Example: distance 5000 and cost time 1800 give 5000 / 0.5 / 1000 = 10. The float
            // cast keeps the hour fraction from truncating to zero.
            avgSpeed = getDistance2() / (getCostTime() / (float)3600) / 1000;
        }

        return avgSpeed;
    }

    public long getPace() {
        if (pace < 0) {
            // Example: cost time 1800 divided by distance 5000, times 1000, gives 360; the value
            // is cached only when it is not negative.
            pace = (long)(getCostTime() / getDistance2() * 1000);
        }

        return pace;
    }

    public double getAltitude() {
        if (altitude < 0) {
            // Set to 0 before parsing, so the value counts as computed even when expand has no
            // positive altitude; a null expand makes Gson return null and leaves 0.
            altitude = 0;
            String expand = getRunObject().getExpand();
            Gson gson = new Gson();
            RunExpand runExpand = gson.fromJson(expand, RunExpand.class);
            if (runExpand != null) {
                float altiFloat = (float) runExpand.getAltitude();
                if (altiFloat > 0) {
                    altitude = altiFloat;
                }
            }
        }
        return altitude;
    }

    public double getElevationGain() {
        double max = 0, min = 0;
        if (runPoints != null && runPoints.isEmpty() == false) {
            // Seeding max and min from the first point rather than from 0 keeps the range right
            // when all altitudes lie on one side of zero; altitudes 12, 30 and 18 give 30 - 12 =
            // 18, and null or empty points give 0.
            max = runPoints.get(0).altitude;
            min = runPoints.get(0).altitude;
            for (GpsPoint point : runPoints) {
                max = point.altitude > max ? point.altitude : max;
                min = point.altitude < min ? point.altitude : min;
            }
        }
        elevationGain = max - min;

        return elevationGain;
    }

    public int getCalories() {
        if (calories < 0) {
            // The distance is truncated to a whole number before the calorie calculation, so
            // 1234.9 is passed as 1234.0.
            calories = StepConfig.getInstance().calcRunCalorie((float) (int) getRunObject().getDistance());
        }

        return calories;
    }

    public List<GpsPoint> getPoints() {
        return runPoints;
    }

    public boolean isGpsLocated() {
        // location_sdk 1 is checked here and 0 in isNetworkLocated; any other value makes both
        // checks false.
        return runObject.getLocation_sdk() == 1;
    }

    public boolean isNetworkLocated() {
        return runObject.getLocation_sdk() == 0;
    }

    public boolean isWalkKind() {
        return runObject.getKind_id() == RecordState.STATE_RUNNING;
    }

    public boolean isRideKind() {
        return runObject.getKind_id() == RecordState.STATE_FINISHED;
    }

    public boolean isRunKind() {
        return runObject.getKind_id() == RecordState.STATE_IDLE;
    }

    public boolean isDeamonKind() {
        return runObject.getKind_id() == KindId.deamon.ordinal();
    }

    public boolean isPointsMissing() {
        return runPoints == null;
    }

    public void reloadRunObject() {
        runObject = runDao.queryRunDetail(runObject.getLocal_id(), userId);
    }

    public void loadPoints() {
        // Points are looked up by the record's local id together with its location source.
        runPoints = runDao.queryGpsPoints(runObject.getLocal_id(), runObject.getLocation_sdk());
        if (runPoints == null || runPoints.isEmpty()) {
            // report the missing track points to the server.
            JSONObject json = new JSONObject();
            try {
                json.put("uid", AppConfig.getInstance().getUserId());
                json.put("runner_id", runObject.getRunner_id());
                json.put("time", runObject.getTime());
                SportReport.reportJsonWithCallback("record_his_load", json, (YDNetWorkBase.OnNetFinishedListener) null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public long getUserId() {
        return userId;
    }

    public static RunRecord load(long uid, long localId) {
        // Assigns the static helper that later reloadRunObject and loadPoints calls use on any
        // instance.
        runDao = RunDatabaseHelper.getInstance();
        RunObject obj = runDao.queryRunDetail(localId, uid);
        // No row for this local id and user gives null instead of a record.
        if (obj == null) {
            return null;
        }

        return new RunRecord(uid, obj);
    }

    public void markUploaded() {
        // Writes RecordCode.CODE_6 through the singleton directly, so it does not depend on runDao
        // being set.
        RunDatabaseHelper.getInstance().updateRunFields(runObject.getLocal_id(), RecordCode.CODE_6);
    }

    public static RunRecord createDeamon(long deamonId, int walkHistory) {
        RunObject runObject = new RunObject();
        // Builds an in-memory record only: nothing is stored, the points stay null, and
        // RecordState.STATE_PAUSED is passed as the user id.
        runObject.setDistance(walkHistory);
        runObject.setTime(deamonId);
        runObject.setKind_id(KindId.deamon.ordinal());

        return new RunRecord(RecordState.STATE_PAUSED, runObject);
    }

    public static RunRecord createStep(long time, int steps, float distance, int kCal, String stepLevelName) {
        RunObject runObject = new RunObject();
        runObject.setTime(time);
        runObject.setSteps(steps);
        // The distance field is set from the step count.
        runObject.setDistance(steps);
        runObject.setkCal(kCal);
        runObject.setStepLevelName(stepLevelName);
        runObject.setKind_id(KindId.deamon.ordinal());
        return new RunRecord(RecordState.STATE_PAUSED, runObject);
    }

}
