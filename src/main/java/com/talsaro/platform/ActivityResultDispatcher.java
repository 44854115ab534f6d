package com.talsaro.platform;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.tauth.Tencent;

/**
 * 第三方平台的公共入口：保存应用的 Context 和配置，并把 Activity 的返回结果交给 QQ SDK
 */
public class ActivityResultDispatcher {

    private static final String PREFS_NAME = "open_platform";

    private static ActivityResultDispatcher instance;

    private final Application application;
    private final AppConfig appConfig;

    private ActivityResultDispatcher(Application application, AppConfig appConfig) {
        this.application = application;
        this.appConfig = appConfig;
    }

    public static void register(Application application, AppConfig appConfig) {
        instance = new ActivityResultDispatcher(application, appConfig);
    }

    public static ActivityResultDispatcher getInstance() {
        return instance;
    }

    public Context getContext() {
        return application;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public SharedPreferences getPrefs() {
        return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * QQ 登录、分享的结果经由发起的 Activity 返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.createInstance(appConfig.getQqAppId(), application).onActivityResult(requestCode, resultCode, data);
    }
}
