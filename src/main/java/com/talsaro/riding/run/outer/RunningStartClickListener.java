package com.talsaro.riding.run.outer;

import android.view.View;

class RunningStartClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    RunningStartClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onHideCountDownClick();
    }
}
