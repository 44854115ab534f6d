package com.talsaro.riding.person;

import android.view.View;

class PersonModifyAddressClickListener implements View.OnClickListener {
    final PersonModifyActivity_ activity;

    PersonModifyAddressClickListener(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onAddressClick();
    }
}
