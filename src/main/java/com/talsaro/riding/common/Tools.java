package com.talsaro.riding.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;

import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.run.deamon.storage.DeamonFootDbHelper;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Date;
import java.util.List;

/**
 * 在线参数与设备状态：在线参数取友盟在线配置，没有配置的参数用调用方给的默认值
 */
public class Tools {

    public static final int NETWORK_NONE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_MOBILE = 3;

    private static Tools instance;

    private Context context;

    public static synchronized Tools getInstance() {
        if (instance == null) {
            instance = new Tools();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    // ---------------- 在线参数 ----------------

    public String getString(String key, String defValue) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, key);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    public int getInt(String key, int defValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public float getFloat(String key, float defValue) {
        try {
            return Float.parseFloat(getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public double getConfigDouble(String key, double defValue) {
        try {
            return Double.parseDouble(getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** 在线参数 push_disabled 为 1 时不开友盟推送 */
    public boolean isPushDisabled() {
        return "1".equals(getString("push_disabled", "0"));
    }

    // ---------------- 设备 ----------------

    /** 上报手环数据时标识本机 */
    public String getDeviceKey() {
        return DeviceInfo.getDeviceId(context);
    }

    /** 今天走的步数；withPending 为 true 时加上还没写进数据库的步数 */
    public int getTodaySteps(boolean withPending) {
        DeamonFootDbHelper db = DeamonFootDbHelper.getInstance();
        return withPending ? db.getTodayStep() : db.getDailyStep(new Date(System.currentTimeMillis()));
    }

    /** 1 没有网络，2 WiFi，3 移动网络 */
    public int getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 本进程是否在前台 */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
