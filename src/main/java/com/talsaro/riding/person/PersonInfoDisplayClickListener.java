package com.talsaro.riding.person;

import android.view.View;

class PersonInfoDisplayClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoDisplayClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onFollowListClick();
    }
}
