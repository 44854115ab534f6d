package com.talsaro.riding.run.outer;

import android.view.View;

class RunningMapClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    RunningMapClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDiscardClick();
    }
}
