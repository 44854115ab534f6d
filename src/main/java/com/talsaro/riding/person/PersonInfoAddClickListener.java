package com.talsaro.riding.person;

import android.view.View;

class PersonInfoAddClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoAddClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onAddAttentionClick();
    }
}
