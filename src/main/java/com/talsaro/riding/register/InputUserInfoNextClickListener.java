package com.talsaro.riding.register;

import android.view.View;

class InputUserInfoNextClickListener implements android.view.View.OnClickListener {
    final InputUserInfoActivity_ activity;

    InputUserInfoNextClickListener(InputUserInfoActivity_ inputuserinfoactivity_) {
        super();
        activity = inputuserinfoactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onNextClick();
    }
}
