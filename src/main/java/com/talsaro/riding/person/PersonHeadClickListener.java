package com.talsaro.riding.person;

import android.view.View;

class PersonHeadClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonHeadClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onHeadClick();
    }
}
