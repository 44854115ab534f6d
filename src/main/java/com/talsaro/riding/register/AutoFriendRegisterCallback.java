package com.talsaro.riding.register;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.AccountApi;
import com.talsaro.riding.register.domain.RegisterResult;

class AutoFriendRegisterCallback implements AccountApi.RegisterCallback {
    final AutoFriendActivity activity;

    AutoFriendRegisterCallback(AutoFriendActivity autofriendactivity) {
        activity = autofriendactivity;
    }

    @Override
    public void onRegisterResult(NetResult result, RegisterResult res) {
        activity.onRegistered(result);
    }
}
