package com.talsaro.riding.person;

import android.view.View;

class SendMessageClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    SendMessageClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onMessageClick();
    }
}
