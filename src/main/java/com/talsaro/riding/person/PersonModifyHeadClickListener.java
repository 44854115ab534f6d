package com.talsaro.riding.person;

import android.view.View;

class PersonModifyHeadClickListener implements View.OnClickListener {
    final PersonModifyActivity_ activity;

    PersonModifyHeadClickListener(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onHeadClick();
    }
}
