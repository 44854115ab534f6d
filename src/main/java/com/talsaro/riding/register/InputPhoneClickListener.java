package com.talsaro.riding.register;

import android.view.View;

class InputPhoneClickListener implements android.view.View.OnClickListener {
    final InputPhoneActivity_ activity;

    InputPhoneClickListener(InputPhoneActivity_ inputphoneactivity_) {
        super();
        activity = inputphoneactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.openProtocol();
    }
}
