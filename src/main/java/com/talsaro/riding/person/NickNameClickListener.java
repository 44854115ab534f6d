package com.talsaro.riding.person;

import android.view.View;

class NickNameClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    NickNameClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNickEditClick();
    }
}
