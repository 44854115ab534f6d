package com.talsaro.riding.person;

import android.view.View;

class BicycleLayoutClickListener implements View.OnClickListener {
    final PersonInfoDisplayActivity_ activity;

    BicycleLayoutClickListener(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onRideTimesLayoutClick();
    }
}
