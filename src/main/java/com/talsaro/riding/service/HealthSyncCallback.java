/*
 * Supplies today's step summary to the QQ health SDK and reports the SDK's reply. getHealthData
 * adds up the durations of today's stored run segments, takes their earliest start as the record
 * time and reads today's step count. It then builds a request whose data field is a one-element
 * array. It saves the distance and steps it sent in fields so onComplete can attach them to the
 * reply, which therefore carries the values of the latest getHealthData call.
 */
package com.talsaro.riding.service;

import android.util.Log;

import com.tencent.healthsdk.QQHealthCallback;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.run.deamon.RunSegment;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HealthSyncCallback implements QQHealthCallback {
    final RejoiceService service;

    /**
     * Zero until getHealthData runs; onComplete adds them to the reported response.
     */
    int distance;
    int steps;

    HealthSyncCallback(RejoiceService service) {
        this.service = service;
        distance = 0;
        steps = 0;
    }

    @Override
    public String getHealthData() {
        JSONObject obj = new JSONObject();
        int total_duration = 0;
        // Starts at the current time in seconds, so with no segments the record time is now; any
        // earlier segment start replaces it, leaving the minimum.
        long total_time = System.currentTimeMillis() / 1000;
        List<RunSegment> segments = DeamonFootDbHelper.getInstance().loadFootsForDate(new Date(
                System.currentTimeMillis()));
        if (null != segments) {
            for (RunSegment segment : segments) {
                total_duration += (segment.getEndTime() - segment.getStartTime());
                if (segment.getStartTime() < total_time) {
                    total_time = segment.getStartTime();
                }
            }
        }

        int total_step = Tools.getInstance().getTodaySteps(false);
        try {
            obj.put("access_token", AppConfig.getInstance().getQqAccessToken());
            obj.put("oauth_consumer_key", AppConfig.qqAppId);
            obj.put("openid", AppConfig.getInstance().getQqOpenId());
            obj.put("pf", "qzone");
            JSONObject foo = new JSONObject();
            foo.put("time", total_time);
            // Distance is half the step count with integer division, e.g. 5001 steps gives 2500.
            foo.put("distance", total_step / 2);
            foo.put("type", 1);
            foo.put("steps", total_step);
            foo.put("duration", total_duration);
            foo.put("calories", StepConfig.getInstance().calcWalkCalorie(total_step));
            distance = total_step / 2;
            steps = total_step;
            JSONArray bar = new JSONArray();
            bar.put(foo);
            // The array is stored as a JSON string rather than a nested array.
            obj.put("data", bar.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(RejoiceService.LOG_TAG, obj.optString("data"));
        return obj.toString();
    }

    @Override
    public void onComplete(JSONObject response) {
        try {
            int errCode = response.getInt("ret");
            if (errCode != 0) {
                // Only nonzero codes that RunUtils.isSkippableCode accepts make the service handle
                // a missing token; every nonzero code is logged.
                if (RunUtils.isSkippableCode(errCode)) {
                    service.handleMissingToken();
                }
                Log.i(RejoiceService.LOG_TAG, response.toString());
            } else {
                Log.i(RejoiceService.LOG_TAG, "qq同步成功:" + response.toString());
            }
            // The reply is reported on success and on failure alike; a missing ret key throws
            // JSONException and skips the report.
            response.put("type", "deamon");
            response.put("distance", distance);
            response.put("step", steps);
            SportReport.reportJson("qqhealth", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
