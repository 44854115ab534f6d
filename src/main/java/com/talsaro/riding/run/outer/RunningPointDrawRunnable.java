package com.talsaro.riding.run.outer;

import com.talsaro.riding.main.domain.TGPSPoint;

class RunningPointDrawRunnable implements Runnable {
    final RunningActivity_ activity;
    final TGPSPoint point;

    RunningPointDrawRunnable(RunningActivity_ activity, TGPSPoint point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void run() {
        activity.superDrawMemberPoint(point);
    }
}
