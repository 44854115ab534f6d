package com.talsaro.riding.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 手机的设备信息
 */
public class DeviceInfo {

    /** 设备 id：取 ANDROID_ID */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** IMEI；读不到（没有权限或没有电话模块）时用设备 id */
    public static String getDeviceImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(imei) ? getDeviceId(context) : imei;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 推送通道给本机的 token；没有推送通道时为空 */
    public static String getDeviceToken(Context context) {
        return "";
    }
}
