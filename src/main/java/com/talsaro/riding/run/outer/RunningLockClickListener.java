package com.talsaro.riding.run.outer;

import android.view.View;

class RunningLockClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    RunningLockClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onZoomInClick();
    }
}
