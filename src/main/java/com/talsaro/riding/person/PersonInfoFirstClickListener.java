package com.talsaro.riding.person;

import android.view.View;

class PersonInfoFirstClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoFirstClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDynamicClick();
    }
}
