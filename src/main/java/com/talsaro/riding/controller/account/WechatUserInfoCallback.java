package com.talsaro.riding.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.utils.DeviceInfo;
import com.talsaro.riding.controller.api.AccountApi;

import org.json.JSONObject;

class WechatUserInfoCallback implements OnNetFinishedListener {
    final String openId;
    final String accessToken;
    final OnNetFinishedListener listener;

    WechatUserInfoCallback(String openId, String accessToken, OnNetFinishedListener listener) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        JSONObject info = result.getJson();
        if (!result.ok() || info == null || !info.has("nickname")) {
            listener.onNetFinished(new NetResult(NetResult.CODE_BAD_RESPONSE, "获取微信资料失败"));
            return;
        }
        // 微信 sex：1 男 2 女
        String sex = info.optInt("sex") == 2 ? "1" : "0";
        YDHttpParams params = new YDHttpParams("weixin_openid", openId, "access_token", accessToken,
                "nick", info.optString("nickname"), "sex", sex,
                "device_id", DeviceInfo.getDeviceId(AppEnvironment.getApplication()));
        AccountApi.qqRegister(params, new ThirdRegisterCallback(listener));
    }
}
