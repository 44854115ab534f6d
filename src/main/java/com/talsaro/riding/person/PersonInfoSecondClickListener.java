package com.talsaro.riding.person;

import android.view.View;

class PersonInfoSecondClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoSecondClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onFollowedListClick();
    }
}
