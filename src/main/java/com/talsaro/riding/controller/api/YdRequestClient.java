/*
 * Network client for the app's server calls, built on YDNetWorkBase. The constructor reads the app
 * version, device model, maker, OS release, SDK level, channel and device id once, into static
 * fields shared by every instance. addCommonParams adds version, user id, channel and phone type,
 * signs the parameters with buildQueryUrl, then appends the stored token. handleResult saves a new
 * token returned by the server, or posts a login-expired event on code 4004. parseResult binds a
 * reply's JSON to a given class with Gson.
 */
package com.talsaro.riding.controller.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.common.utils.HttpUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.utils.StringUtils;
import com.talsaro.riding.main.RejoiceApplication;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class YdRequestClient extends YDNetWorkBase {

    public static String ver;
    public static String phoneType;
    public static int sdkVersion;
    public static String osVersion;
    public static String channel;
    public static String manufacturer;
    public static String deviceId;

    /**
     * Filled from AppConfig on the first addCommonParams call that finds it still at -1.
     */
    public static int cachedUserId = -1;


    /**
     * Converts the reply JSON to a string and lets Gson bind it to type; the shown listeners call
     * it only for ok results.
     */
    public static <T> T parseResult(NetResult result, Class<T> type) {
        return gson.fromJson(result.getJson().toString(), type);
    }


    // 不参与签名的请求参数
    private static final String[] signExcludedKeys = {
            "nick", "content", "feeling", "alipay_realname"
    };

    private static Gson gson = new Gson();
    private String xyyToken;

    public YdRequestClient(Context context) {
        httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        Request request = new Request.Builder().url("http://api.sport.example").build();
        httpClient.newCall(request);

        // packageInfo stays null if the lookup fails.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName, model, maker and OS release pass through StringUtils.encode, with spaces
        // stripped from model and maker first; an encoding failure leaves every field after the
        // failing one unset.
        try {
            ver = StringUtils.encode(packageInfo.versionName);
            phoneType = StringUtils.encode(Build.MODEL.replaceAll(" ", ""));
            sdkVersion = android.os.Build.VERSION.SDK_INT;
            manufacturer = StringUtils.encode(Build.MANUFACTURER.replaceAll(" ", ""));
            osVersion = StringUtils.encode(Build.VERSION.RELEASE);
            // The channel comes from the UMENG_CHANNEL meta-data entry of the application info,
            // which is why GET_META_DATA is requested above.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            deviceId = DeviceInfo.getDeviceId(context);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void customizeRequest(Request.Builder builder) {
        builder.addHeader("Connection", "KeepAlive");
    }

    @Override
    protected String resolveUrl(String action) {
        return action;
    }

    @Override
    protected void addCommonParams(String action, YDHttpParams wrappedParams) {
        if (-1 == cachedUserId){
            cachedUserId = AppConfig.getInstance().getUserId();
        }

        wrappedParams.put("ver", ver);
        wrappedParams.put("client_user_id",  AppConfig.getInstance().getUserId());
        wrappedParams.put("channel", channel);
        wrappedParams.put("phone_type", phoneType);

        // 接口签名
        String sign = YdRequestClient.buildQueryUrl(action, wrappedParams);
        wrappedParams.put("sign", sign);

        xyyToken = AppConfig.getInstance().getToken();
        if (xyyToken != null) {
            wrappedParams.put("xyy", xyyToken);
        }
    }

    public void addClientInfoParams(YDHttpParams params) {
        params.put("source", "android_app");
        params.put("os", osVersion);
        params.put("os", osVersion);
        params.put("sdk", sdkVersion);
    }

    @Override
    protected void handleResult(NetResult netResult) {
        // A token in an ok reply replaces the stored one only when it differs, so AppConfig is not
        // rewritten on every response.
        if (netResult.ok()){
            if (netResult.getJson().has("xyy")) {
                String token = netResult.getJson().optString("xyy");
                if (!token.equals(xyyToken)) {
                    xyyToken = token;
                    AppConfig.getInstance().setToken(xyyToken);
                }
            }
        }else if (netResult.getCode() == 4004) {
            EventBus.getDefault().post(new RejoiceApplication.LoginExpiredEvent());
        }
    }

    public static String buildQueryUrl(String action, YDHttpParams wrappedParams){
        String sign = null;
        // encryptMap starts as the live params and is swapped for a copy only when an excluded key
        // is present. This removes excluded fields from the signed set without removing them from
        // the request itself.
        HashMap encryptMap = wrappedParams;

        HashMap clone = null;
        String[] excludedKeys = signExcludedKeys;
        for(String key : excludedKeys){
            if(wrappedParams.containsKey(key)){
                if(clone == null){
                    clone = new HashMap(wrappedParams);
                }
                clone.remove(key);
            }
        }
        try {
            String path = extractPath(action);
            if(clone != null){
                encryptMap = clone;
            }
            // The signature is made over method POST, the URL path and the filtered params, using
            // the key from AppConfig; any exception leaves sign null.
            String key = AppConfig.getInstance().getSignKey();

            sign = HttpUtils.makeSignature("POST", path, encryptMap, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static String extractPath(String action) {
        int slashIdx;
        if(action.indexOf("http://") != -1){
            slashIdx = action.indexOf("/", 8);
        }else{
            slashIdx = action.indexOf("/");
        }
        return action.substring(slashIdx);
    }
}
