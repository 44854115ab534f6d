package com.talsaro.riding.controller.account;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.controller.api.AccountApi;
import com.talsaro.riding.register.data.AccountDatabase;
import com.talsaro.riding.register.domain.LoginResult;

class PhoneLoginCallback implements AccountApi.LoginCallback {
    final String phone;
    final OnNetFinishedListener listener;

    PhoneLoginCallback(String phone, OnNetFinishedListener listener) {
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void onLoginResult(NetResult result, LoginResult res) {
        if (result.ok()) {
            LoginController.saveLogin(result);
            AppConfig.getInstance().savePhone(phone);
            AccountDatabase accounts = new AccountDatabase(AppEnvironment.getApplication());
            accounts.open();
            accounts.addAccount(phone);
            accounts.close();
        }
        listener.onNetFinished(result);
    }
}
