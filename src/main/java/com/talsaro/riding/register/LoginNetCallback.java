/*
 * Handles the result of a login network request for LoginActivity. The progress dialog is closed
 * first on both outcomes; a successful result then starts RejoiceService_ and moves to the main
 * screen, while a failure shows the server's message in a toast.
 */
package com.talsaro.riding.register;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.service.RejoiceService_;

class LoginNetCallback implements YDNetWorkBase.OnNetFinishedListener {

    final LoginActivity activity;

    LoginNetCallback(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        activity.dismissProgressDialog();
        if (result.ok()) {
            RejoiceService_.builder(activity).start();
            activity.goToMainAndFinish();
        } else {
            activity.showErrorToast(result.getMessage());
        }
    }
}
