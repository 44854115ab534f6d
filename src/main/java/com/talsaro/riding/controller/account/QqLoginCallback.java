package com.talsaro.riding.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.open.qq.QqUserInfo;

class QqLoginCallback implements OnNetFinishedListener {
    final String openId;
    final String accessToken;
    final OnNetFinishedListener listener;

    QqLoginCallback(String openId, String accessToken, OnNetFinishedListener listener) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            LoginController.saveLogin(result);
            listener.onNetFinished(result);
        } else if (result.getCode() == 2) {
            // 还没注册：取QQ资料注册
            QqUserInfo.fetchUserInfo(openId, accessToken, new QqUserInfoCallback(openId, accessToken, listener));
        } else {
            listener.onNetFinished(result);
        }
    }
}
