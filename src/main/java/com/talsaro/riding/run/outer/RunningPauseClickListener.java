package com.talsaro.riding.run.outer;

import android.view.View;

class RunningPauseClickListener implements View.OnClickListener {
    final RunningActivity activity;

    RunningPauseClickListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRunStopped();
    }
}
