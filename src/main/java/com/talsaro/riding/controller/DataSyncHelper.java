package com.talsaro.riding.controller;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;

/**
 * QQ健康同步: 上传后提示结果
 */
public class DataSyncHelper {

    public enum NotifyWay {
        kNotifyNotification, kNotifyToast
    }

    public interface SyncListener {
        void onSyncResult(boolean success);
    }

    private static DataSyncHelper instance;
    private static final int notifyId = 0x0330;

    public static synchronized DataSyncHelper getInstance() {
        if (instance == null) {
            instance = new DataSyncHelper();
        }
        return instance;
    }

    public long getLastSyncTime() {
        return AppConfig.getInstance().getLastSyncTime();
    }

    public static String getSyncText() {
        return AppEnvironment.getContext().getString(R.string.qq_health_sync_text);
    }

    /**
     * 同步今天的数据, 按 way 提示 text, 结果交给 listener
     */
    public void syncWithNotify(NotifyWay way, String text, Activity activity, SyncListener listener) {
        if (way == NotifyWay.kNotifyNotification) {
            Notification notification = new Notification.Builder(activity)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(activity.getString(R.string.app_name))
                    .setContentText(text).getNotification();
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
        } else {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
        DataUploader uploader = DataUploader.getInstance(activity);
        uploader.setCallback(new SyncResultCallback(listener));
        uploader.upload();
    }

    public static void startSync() {
        DataUploader.getInstance(AppEnvironment.getContext()).upload();
    }

    public static void startUpload() {
        SyncManager.getDataPushMgr().pushRecords();
    }

    public static void onSyncSucceeded() {
        AppConfig.getInstance().setLastSyncTime(System.currentTimeMillis());
    }

    public static void refreshSyncState() {
        AppConfig.getInstance().setSyncState(0);
    }

    public static void resetPending() {
        AppConfig.getInstance().setSyncState(0);
    }

    public static void clearCache() {
        ((NotificationManager) AppEnvironment.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}
