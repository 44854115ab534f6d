package com.talsaro.riding.register;

import android.view.View;

class InputPhoneBackClickListener implements android.view.View.OnClickListener {
    final InputPhoneActivity_ activity;

    InputPhoneBackClickListener(InputPhoneActivity_ inputphoneactivity_) {
        super();
        activity = inputphoneactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onSubmitClick();
    }
}
