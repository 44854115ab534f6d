package com.talsaro.riding.person;

import android.view.View;

class SetHeadImgClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    SetHeadImgClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onHeadEditClick();
    }
}
