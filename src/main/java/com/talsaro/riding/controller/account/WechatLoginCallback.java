package com.talsaro.riding.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;

import org.json.JSONObject;

class WechatLoginCallback implements OnNetFinishedListener {
    final OnNetFinishedListener listener;

    WechatLoginCallback(OnNetFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            LoginController.saveLogin(result);
            listener.onNetFinished(result);
        } else if (result.getCode() == 2) {
            // 还没注册：取微信资料注册
            JSONObject json = result.getJson();
            String openId = json.optString("openid");
            String accessToken = json.optString("access_token");
            YDHttpParams params = new YDHttpParams("access_token", accessToken, "openid", openId);
            YDNetWorkBase.getInstance().getRaw("https://api.weixin.qq.com/sns/userinfo", params,
                    new WechatUserInfoCallback(openId, accessToken, listener));
        } else {
            listener.onNetFinished(result);
        }
    }
}
