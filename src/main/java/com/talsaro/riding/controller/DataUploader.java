package com.talsaro.riding.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.healthsdk.QQHealthManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 把今天的骑行、步行、跑步数据同步到QQ健康
 */
public class DataUploader {

    public enum UploadType {
        kBicycle, kWalk, kRun
    }

    public interface UploadCallback {
        void onProgress(int progress, UploadType sportType);

        void onSuccess();

        void onFailure(String hint);
    }

    private static DataUploader instance;

    final String logTag = "DataUploader";
    /** 同步结果上报的命令 */
    final String url = "qqhealth";

    private final Context context;
    double distance;
    int duration;
    long time;
    private BindListener resultCallback;
    /** 步行的同步结果经它交给 setCallback 的监听者和 addListener 的监听者 */
    final BindListener callback = new UploadResultListener(this);
    private List<UploadCallback> listeners = new ArrayList<UploadCallback>();

    private DataUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataUploader getInstance(Context context) {
        if (instance == null) {
            instance = new DataUploader(context);
        }
        return instance;
    }

    public void addListener(UploadCallback listener) {
        listeners.add(listener);
    }

    public void setCallback(BindListener callback) {
        this.resultCallback = callback;
    }

    public void upload() {
        if (TextUtils.isEmpty(AppConfig.getInstance().getQqOpenId())
                || TextUtils.isEmpty(AppConfig.getInstance().getQqAccessToken())) {
            Log.i(logTag, "未绑定QQ健康");
            notifyFailure("未绑定QQ健康");
            return;
        }
        QQHealthManager manager = QQHealthManager.getInstance();
        // 骑行
        setToday(RecordState.STATE_FINISHED);
        manager.addHealthCallback(context, new BicycleHealthSync(this));
        notifyProgress(33, UploadType.kBicycle);
        // 步行
        manager.addHealthCallback(context, new DaemonHealthSync(this));
        notifyProgress(66, UploadType.kWalk);
        // 跑步(室外和室内)
        setToday(RecordState.STATE_IDLE, RecordState.STATE_RUNNING);
        manager.addHealthCallback(context, new QqHealthUploadCallback(this));
        notifyProgress(100, UploadType.kRun);
    }

    void retry() {
        upload();
    }

    // 今天某类运动的距离、时长和开始时间
    private void setToday(long... kinds) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis() / 1000;
        long end = start + 24 * 3600 - 1;
        RunDatabaseHelper store = RunDatabaseHelper.getInstance();
        distance = store.sumDistanceBetween(start, end, kinds);
        duration = (int) store.sumCostTimeBetween(start, end, kinds);
        time = start;
    }

    private void notifyProgress(int progress, UploadType type) {
        for (UploadCallback listener : listeners) {
            listener.onProgress(progress, type);
        }
    }

    void notifySuccess() {
        if (resultCallback != null) {
            resultCallback.onFinish();
        }
        for (UploadCallback listener : takeListeners()) {
            listener.onSuccess();
        }
    }

    void notifyFailure(String hint) {
        if (resultCallback != null) {
            resultCallback.onError(hint);
        }
        for (UploadCallback listener : takeListeners()) {
            listener.onFailure(hint);
        }
    }

    private List<UploadCallback> takeListeners() {
        List<UploadCallback> list = listeners;
        listeners = new ArrayList<UploadCallback>();
        return list;
    }
}
