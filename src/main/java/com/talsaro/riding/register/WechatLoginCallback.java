/*
 * Turns a finished WeChat authorization into an app login: the code from WechatManager goes to
 * LoginController.loginByWechat along with the activity, and whatever that returns is handed to
 * LoginActivity.trackLoginRequest. Cancel and error are ignored.
 */
package com.talsaro.riding.register;

import com.talsaro.platform.LoginCallback;
import com.talsaro.open.wechat.WechatManager;
import com.talsaro.riding.controller.account.LoginController;

class WechatLoginCallback implements LoginCallback {

    final LoginActivity activity;

    WechatLoginCallback(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {
        activity.trackLoginRequest(
            LoginController.getInstance().loginByWechat(WechatManager.getInstance().getCode(),activity));
    }

    @Override
    public void onError(String error) {

    }
}
