package com.talsaro.riding.register;

import android.view.View;

import com.talsaro.riding.R;

class PhoneLoginClickListener implements View.OnClickListener {
    final PhoneLoginActivity activity;

    PhoneLoginClickListener(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_text_forget:
                activity.forgetPassword();
                break;
            case R.id.register_but_login:
                activity.login();
                break;
            case R.id.register_but_register_now:
                activity.register();
                break;
        }
    }
}
