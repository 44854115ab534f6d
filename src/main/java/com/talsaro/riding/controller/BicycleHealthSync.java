/*
 * Supplies one cycling record to the QQ health SDK callback and handles the SDK's reply.
 * getHealthData reads the ride from the shared DataUploader and the QQ credentials held in
 * AppConfig, and keeps the distance it sent in lastDistance. onComplete later saves that same
 * distance as synced on success, or asks the uploader to retry on a skippable error code. In
 * either case it forwards the annotated reply to the uploader's report URL, so getHealthData must
 * run first for the saved distance to match the request.
 */
package com.talsaro.riding.controller;

import android.util.Log;

import com.tencent.healthsdk.QQHealthCallback;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.controller.api.SportReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BicycleHealthSync implements QQHealthCallback
{
    /**
     * Distance captured when the request was built, so the reply is matched to what was sent
     * rather than to a later value of uploader.distance.
     */
    int lastDistance;
    final DataUploader uploader;

    BicycleHealthSync(DataUploader uploader)
    {
        this.uploader = uploader;
        lastDistance = 0;
    }

    @Override
    public String getHealthData()
    {
        JSONObject root = new JSONObject();
        try
        {
            AppConfig setting = AppConfig.getInstance();
            root.put("access_token", setting.getQqAccessToken());
            root.put("oauth_consumer_key", AppConfig.qqAppId);
            root.put("openid", setting.getQqOpenId());
            root.put("pf", "qzone");
            // Truncated, not rounded: a distance of 1234.7 is sent and remembered as 1234.
            lastDistance = (int) uploader.distance;

            JSONObject data = new JSONObject();
            data.put("time", uploader.time);
            data.put("distance", (int) uploader.distance);
            data.put("type", 3);
            data.put("duration", uploader.duration);

            StepConfig config = StepConfig.getInstance();
            data.put("calories", config.calcWalkCalorie((float) uploader.distance));
            JSONArray array = new JSONArray();
            array.put(data);
            // The SDK payload carries the records as a JSON array serialized to a string, not as a
            // nested array.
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
    public void onComplete(JSONObject jsonObject)
    {
        try
        {
            // getInt throws when ret is missing, which skips the report below as well.
            int retCode = jsonObject.getInt("ret");
            if(retCode == 0)
            {
                Log.i(uploader.logTag, "qq同步成功:" + jsonObject.toString());
                AppConfig.getInstance().setQqSyncedDistance(lastDistance);
                DataSyncHelper.onSyncSucceeded();
                DataSyncHelper.refreshSyncState();
            }
            else
            {
                if(RunUtils.isSkippableCode(retCode))
                    uploader.retry();

                Log.i(uploader.logTag, jsonObject.toString());
            }
            // Reached on both outcomes, so the report server sees failures too, tagged as a
            // bicycle record with zero steps.
            jsonObject.put("type", "bicycle");
            jsonObject.put("distance", lastDistance);
            jsonObject.put("step", 0);
            SportReport.reportJsonWithCallback(uploader.url, jsonObject, null);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
