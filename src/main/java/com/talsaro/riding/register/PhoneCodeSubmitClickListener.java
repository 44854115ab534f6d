package com.talsaro.riding.register;

import android.view.View;

class PhoneCodeSubmitClickListener implements android.view.View.OnClickListener {
    final PhoneCodeActivity_ activity;

    PhoneCodeSubmitClickListener(PhoneCodeActivity_ phonecodeactivity_) {
        super();
        activity = phonecodeactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.showHelpDialog();
    }
}
