package com.talsaro.riding.person;

import android.view.View;

class PersonModifyLoveClickListener implements View.OnClickListener {
    final PersonModifyActivity_ activity;

    PersonModifyLoveClickListener(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onLoveClick();
    }
}
