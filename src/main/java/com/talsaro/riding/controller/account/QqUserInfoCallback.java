package com.talsaro.riding.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.controller.api.AccountApi;

import org.json.JSONObject;

class QqUserInfoCallback implements OnNetFinishedListener {
    final String openId;
    final String accessToken;
    final OnNetFinishedListener listener;

    QqUserInfoCallback(String openId, String accessToken, OnNetFinishedListener listener) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        JSONObject info = result.getJson();
        if (!result.ok() || info == null || info.optInt("ret", -1) != 0) {
            listener.onNetFinished(new NetResult(NetResult.CODE_BAD_RESPONSE, "获取QQ基本资料失败"));
            return;
        }
        String sex = "男".equals(info.optString("gender")) ? "0" : "1";
        YDHttpParams params = new YDHttpParams("open_id", openId, "access_token", accessToken,
                "nick", info.optString("nickname"), "sex", sex,
                "device_id", DeviceInfo.getDeviceId(AppEnvironment.getApplication()));
        AccountApi.qqRegister(params, new ThirdRegisterCallback(listener));
    }
}
