package com.talsaro.riding.register;

import android.view.View;

class InputUserInfoHeadClickListener implements android.view.View.OnClickListener {
    final InputUserInfoActivity_ activity;

    InputUserInfoHeadClickListener(InputUserInfoActivity_ inputuserinfoactivity_) {
        super();
        activity = inputuserinfoactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.onHeadClick();
    }
}
