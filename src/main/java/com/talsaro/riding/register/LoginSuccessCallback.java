/*
 * Turns a finished QQ authorization into the app's own login: it marks the invite source, shows
 * progress and sends the QQ open id and access token through LoginController, passing the activity
 * along.
 */
package com.talsaro.riding.register;

import com.talsaro.platform.LoginCallback;
import com.talsaro.open.qq.QqAuthManager;
import com.talsaro.riding.controller.account.LoginController;

class LoginSuccessCallback implements LoginCallback {

    final LoginActivity activity;

    LoginSuccessCallback(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Cancel and error are ignored; progress is only shown in onSuccess, so no dialog is open on
     * these paths.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {
        activity.inviteSource = 1;
        activity.showProgressDialog();

        LoginController.getInstance().loginByQq(QqAuthManager.getInstance().getOpenId(),
                QqAuthManager.getInstance().getAccessToken(),activity);
    }

    @Override
    public void onError(String error) {

    }
}
