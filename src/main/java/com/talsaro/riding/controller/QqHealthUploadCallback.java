/*
 * Callback for the QQ health SDK upload of an uploader's ride data. getHealthData builds the
 * request JSON from the stored QQ credentials and the uploader's distance, time and duration, and
 * records the distance it sent. onComplete checks the returned ret code. On success it saves that
 * distance and clears DataSyncHelper's pending state and cache; some failure codes make the
 * uploader retry. Whenever ret can be read, it then forwards the response to the uploader's report
 * URL.
 */
package com.talsaro.riding.controller;

import android.util.Log;

import com.tencent.healthsdk.QQHealthCallback;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.controller.api.SportReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QqHealthUploadCallback implements QQHealthCallback {

    /**
     * Distance sent by the last getHealthData call; it is saved as the last distance on success
     * and added to the report.
     */
    int distance;
    /**
     * Not updated by this class, so the report carries step 0 unless other code sets it.
     */
    int stepCount;
    final DataUploader uploader;

    QqHealthUploadCallback(DataUploader uploader) {
        this.uploader = uploader;
        distance = 0;
        stepCount = 0;
    }

    @Override
    public String getHealthData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("access_token", AppConfig.getInstance().getQqAccessToken());
            obj.put("oauth_consumer_key", AppConfig.qqAppId);
            obj.put("openid", AppConfig.getInstance().getQqOpenId());
            obj.put("pf", "qzone");

            distance =(int) uploader.distance;

            JSONObject data = new JSONObject();
            data.put("time", uploader.time);
            data.put("distance", (int) uploader.distance);
            // Steps are twice the truncated distance, since the cast binds before the multiply: a
            // distance of 1500.7 gives 1500 and 3000 steps.
            data.put("steps", (int) uploader.distance * 2);
            data.put("type", 2);
            data.put("duration", uploader.duration);
            data.put("calories", StepConfig.getInstance().calcWalkCalorie((float) uploader.distance));

            JSONArray array = new JSONArray();
            array.put(data);

            // The data array is stored as a JSON string, not as a nested array.
            obj.put("data", array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // log only the sport data, not the access token
        Log.i(uploader.logTag, obj.optString("data"));
        return obj.toString();
    }
    @Override
    public void onComplete(JSONObject jsonObject) {
        try {
            int ret = jsonObject.getInt("ret");
            if (ret != 0) {
                // Only codes that RunUtils marks skippable trigger a retry; other failures are
                // only logged.
                if (RunUtils.isSkippableCode(ret)) {
                    uploader.retry();
                }
                Log.i(uploader.logTag, jsonObject.toString());
            } else {
                Log.i(uploader.logTag, "qq同步成功:" + jsonObject.toString());
                AppConfig.getInstance().saveLastDistance(distance);
                DataSyncHelper.resetPending();
                DataSyncHelper.clearCache();
            }

            // The SDK response, success or failure, is extended with type, distance and step
            // before it is reported.
            jsonObject.put("type", "run");
            jsonObject.put("distance", distance);
            jsonObject.put("step", stepCount);

            SportReport.reportJsonWithCallback(uploader.url, jsonObject, (YDNetWorkBase.OnNetFinishedListener) null);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
    }
}
