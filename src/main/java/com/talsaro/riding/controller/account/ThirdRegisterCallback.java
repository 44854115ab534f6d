package com.talsaro.riding.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;

class ThirdRegisterCallback implements OnNetFinishedListener {
    final OnNetFinishedListener listener;

    ThirdRegisterCallback(OnNetFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            LoginController.saveLogin(result);
        }
        listener.onNetFinished(result);
    }
}
