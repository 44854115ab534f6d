package com.talsaro.riding.register;

import android.view.View;

import com.talsaro.riding.R;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_qq:
                activity.loginByQq();
                break;
            case R.id.login_btn_wechat:
                activity.loginByWechat();
                break;
            case R.id.login_btn_phone:
                activity.openPhoneLogin();
                break;
            case R.id.login_btn_register:
                activity.openRegister();
                break;
        }
    }
}
