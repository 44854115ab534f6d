package com.talsaro.riding.register;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class PhoneLoginNetCallback implements YDNetWorkBase.OnNetFinishedListener {
    final PhoneLoginActivity activity;

    PhoneLoginNetCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult result) {
        activity.dismissProgress();
        if (result.ok()) {
            activity.onLoginSuccess();
        } else {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
