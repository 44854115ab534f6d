package com.talsaro.riding.run.outer;

import android.view.View;

class RunningResumeClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    RunningResumeClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onToggleLayoutClick();
    }
}
