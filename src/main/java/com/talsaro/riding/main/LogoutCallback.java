package com.talsaro.riding.main;

import com.easemob.EMCallBack;
import com.talsaro.riding.common.YDLog;

/**
 * 登录过期后环信退出的结果
 */
class LogoutCallback implements EMCallBack {
    private static final String TAG = "LogoutCallback";
    final RejoiceApplication application;

    LogoutCallback(RejoiceApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess() {
        YDLog.info(TAG, "hx logout success");
    }

    @Override
    public void onError(int code, String message) {
        YDLog.error(TAG, "hx logout error : " + code + " " + message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
