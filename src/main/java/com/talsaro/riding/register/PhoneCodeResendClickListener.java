package com.talsaro.riding.register;

import android.view.View;

class PhoneCodeResendClickListener implements android.view.View.OnClickListener {
    final PhoneCodeActivity_ activity;

    PhoneCodeResendClickListener(PhoneCodeActivity_ phonecodeactivity_) {
        super();
        activity = phonecodeactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.submitCode();
    }
}
