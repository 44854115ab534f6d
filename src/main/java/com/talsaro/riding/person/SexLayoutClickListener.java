package com.talsaro.riding.person;

import android.view.View;

class SexLayoutClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    SexLayoutClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSexEditClick();
    }
}
