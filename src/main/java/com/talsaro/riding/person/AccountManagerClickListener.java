package com.talsaro.riding.person;

import android.view.View;

class AccountManagerClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    AccountManagerClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSettingClick();
    }
}
