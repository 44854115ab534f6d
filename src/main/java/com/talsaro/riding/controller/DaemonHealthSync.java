/*
 * Reports today's background step total to the QQ health SDK and handles the reply. getHealthData
 * sums the durations of today's stored run segments and reads today's step count. It sends those
 * steps with a distance of half the steps, keeping both values in the distance and steps fields.
 * onComplete saves the synced step count on success or retries on skippable error codes. It then
 * tells the uploader's optional callback the outcome and forwards the annotated reply to the
 * uploader's report URL, so the fields only hold meaningful values once getHealthData has run.
 */
package com.talsaro.riding.controller;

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

class DaemonHealthSync implements QQHealthCallback
{
    /**
     * Values sent in the last request, kept so onComplete records exactly what was uploaded.
     */
    int distance;
    int steps;
    final DataUploader uploader;

    DaemonHealthSync(DataUploader uploader)
    {
        this.uploader = uploader;
        distance = 0;
        steps = 0;
    }

    @Override
    public String getHealthData()
    {
        JSONObject root = new JSONObject();
        int exerciseDuration = 0;
        // Whole seconds since the epoch, used as the record time.
        long nowSeconds = System.currentTimeMillis() / 1000;
        List<RunSegment> segmentList = DeamonFootDbHelper.getInstance().loadFootsForDate(new Date(System.currentTimeMillis()));
        // A null list counts as no exercise, giving a duration of zero.
        if (segmentList != null)
        {
            for (RunSegment segment : segmentList)
            {
                // Sums end minus start of each segment, so gaps between segments are not counted.
                exerciseDuration += segment.getEndTime() - segment.getStartTime();
            }
        }
        int dailySteps = Tools.getInstance().getTodaySteps(false);
        try
        {
            root.put("access_token", AppConfig.getInstance().getQqAccessToken());
            root.put("oauth_consumer_key", AppConfig.qqAppId);
            root.put("openid", AppConfig.getInstance().getQqOpenId());
            root.put("pf", "qzone");
            JSONObject data = new JSONObject();
            data.put("time", nowSeconds);
            // Integer division: 10001 steps are sent as a distance of 5000.
            data.put("distance", dailySteps / 2);
            data.put("steps", dailySteps);
            data.put("type", 1);
            data.put("duration", exerciseDuration);
            StepConfig config = StepConfig.getInstance();
            data.put("calories", config.calcWalkCalorie(dailySteps));
            distance = dailySteps / 2;
            steps = dailySteps;
            JSONArray array = new JSONArray();
            array.put(data);
            root.put("data", array.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // log only the sport data, not the access token
        Log.i(uploader.logTag, root.optString("data"));
        return root.toString();
    }

    @Override
    public void onComplete(JSONObject jSONObject)
    {
        try
        {
            // A missing ret throws JSONException, which skips both the callback and the report.
            int retCode = jSONObject.getInt("ret");
            if (retCode == 0)
            {
                DataSyncHelper.onSyncSucceeded();
                DataSyncHelper.refreshSyncState();
                Log.i(uploader.logTag, "qq同步成功:" + jSONObject.toString());
                AppConfig.getInstance().setQqSyncedSteps(steps);
                // Only the success branch calls onFinish and only the failure branch onError, so a
                // set callback hears exactly one of them per parsed reply.
                if (uploader.callback != null)
                    uploader.callback.onFinish();
            }
            else
            {
                if (RunUtils.isSkippableCode(retCode))
                    uploader.retry();
                Log.i(uploader.logTag, jSONObject.toString());
                if (uploader.callback != null)
                    uploader.callback.onError("同步出错:" + jSONObject.toString());
            }
            // Runs on both outcomes, so failed syncs are reported too.
            jSONObject.put("type", "deamon");
            jSONObject.put("step", steps);
            jSONObject.put("distance", distance);
            SportReport.reportJsonWithCallback(uploader.url, jSONObject, null);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
