/*
 * Uploads one RunObject at a time as a chain of HTTP posts: run info, then the expand data as the
 * path when present, then the filtered GPS track. Each step's listener starts the next one, going
 * from RunInfoCallback to RunPathCallback to this class. Any failure or the final result ends in
 * notifyCallback, which clears currentRun and passes the record to the ReportCallback. currentRun
 * must be null before report() is called, and call holds the latest request so that cancel() can
 * abort it and suppress the callback.
 */
package com.talsaro.riding.controller.record.sync;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.talsaro.common.base.Observer;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.run.domain.RunExpand;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.List;
import java.util.zip.CRC32;

import org.json.JSONArray;

public class RunReporter implements Observer, YDNetWorkBase.OnNetFinishedListener {

    private static final String infoUrl = "http://api.example/sport/report_runner_info";
    private static final String pathUrl = "http://api.example/sport/report_runner_path_data";

    public static interface ReportCallback {
        void onReportDone(RunObject obj, NetResult result);
    }

    /**
     * Latest request; cancel() sets it to null, and notifyCallback then skips the ReportCallback.
     */
    private Call call;
    private ReportCallback callback;
    private YDNetWorkBase.OnNetFinishedListener
            infoCallback = new RunInfoCallback(this),
            pathCallback = new RunPathCallback(this);

    /**
     * The record being uploaded; package-visible so the step callbacks can read and update it.
     */
    RunObject currentRun;
    RunDatabaseHelper runDao;

    public RunReporter(ReportCallback callback) {
        this.callback = callback;
        runDao = RunDatabaseHelper.getInstance();
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            // Only a successful detail post marks the record with RecordCode.CODE_2 and counts an
            // upload.
            runDao.updateRunFields(currentRun.getLocal_id(), RecordCode.CODE_2);
            AppConfig.getInstance().onRunUploaded();
        }
        notifyCallback(result);
    }

    void notifyCallback(NetResult result) {
        if (call == null) {
            // After cancel, the record is dropped without calling back.
            currentRun = null;
        } else {
            RunObject obj = currentRun;
            // Cleared before calling back, so the callback can start the next report() without
            // tripping the null assertion.
            currentRun = null;
            callback.onReportDone(obj, result);
        }
    }

    public void report(RunObject obj) {
        DebugAssert.assertNullIfEnabled(currentRun);
        currentRun = obj;
        sendRunInfo();
    }

    private void sendRunInfo() {
        postRunInfo();
    }

    private void postRunInfo() {

        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppConfig.getInstance().getUserId());
        params.put("kind_id", currentRun.getKind_id());
        params.put("runner_id", currentRun.getRunner_id());
        params.put("distance", currentRun.getDistance());
        params.put("cost_time", currentRun.getCost_time());
        params.put("status", currentRun.getStatus());
        params.put("time", currentRun.getTime());
        params.put("location_sdk", currentRun.getLocation_sdk());
        params.put("team_id", AppConfig.getInstance().getTeamId());

        // Sensor counts and source come from the expand JSON; without expand data they are sent as
        // 0, 0 and an empty string.
        if (!TextUtils.isEmpty(currentRun.getExpand())) {
            try {
                RunExpand runExpand = new Gson().fromJson(currentRun.getExpand(), RunExpand.class);
                params.put("sensor_length", runExpand.getCount());
                params.put("trickSensorCount", runExpand.getTrickSensorCount());
                params.put("run_source", runExpand.getSource());
            } catch (Exception e){
            }
        }
        else{
            params.put("sensor_length", 0);
            params.put("trickSensorCount", 0);
            params.put("run_source", "");
        }

        // Calories are computed from the untruncated distance.
        params.put("caloric", StepConfig.getInstance().calcRunCalorie((float) currentRun.getDistance()));

        params.put("sensor", 1);

        // The reply goes to RunInfoCallback, which chooses between postRunPath and postRunDetail.
        call = YdRequestClient.getInstance().post2(infoUrl, params, infoCallback);
    }

    final void postRunPath() {
        YDHttpParams params = new YDHttpParams();
        params.put("user_id", AppConfig.getInstance().getUserId());
        params.put("runner_id", currentRun.getRunner_id());
        // The raw expand JSON is sent as the path body, and the reply goes to RunPathCallback.
        params.put("inner_detail", currentRun.getExpand());

        params.put("kind_id", 1);
        params.put("inner_kind", "");
        call = YdRequestClient.getInstance().post2(pathUrl, params, pathCallback);
    }

    final void postRunDetail() {
        JSONArray pointsArray = new JSONArray();
        List<GpsPoint> points = null;
        if(currentRun != null) {
            points = runDao.queryGpsPoints(currentRun.getLocal_id(), currentRun.getLocation_sdk());
        }
        if (points != null) {
            // Kinds 0 and 3 get redundant-point removal and short-segment filtering by location
            // source; other kinds are thinned.
            if (currentRun.getKind_id() == 0 || currentRun.getKind_id() == 3) {
                RunUtils.removeRedundantPoints(points, currentRun.getLocation_sdk());
                RunUtils.filterShortSegments(points, currentRun.getLocation_sdk());
            } else {
                RunUtils.thinPoints(points);
            }
            for (GpsPoint gpsPoint : points) {
                pointsArray.put(gpsPoint.toJson());
            }
        }

        // With no points, the detail is "[]".
        String s = pointsArray.toString();
        YDHttpParams params = new YDHttpParams();

        params.put("user_id", Long.toString(AppConfig.getInstance().getUserId()));
        params.put("runner_id", Long.toString(currentRun.getRunner_id()));
        try{
            CRC32 crc=  new CRC32();
            // CRC32 over the platform-default bytes of the JSON text, sent as a decimal string
            // alongside the detail.
            crc.update(s.getBytes(),0,s.getBytes().length);
            params.put("detail_crc",crc.getValue()+"");
        }catch (Exception e){
            e.printStackTrace();
        }
        params.put("detail", s);
        // Posts to the same URL as the path, with this object as listener, so onNetFinished ends
        // the report.
        call = YdRequestClient.getInstance().post2(pathUrl, params, this);
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
