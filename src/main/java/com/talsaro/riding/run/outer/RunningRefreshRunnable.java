package com.talsaro.riding.run.outer;

class RunningRefreshRunnable implements Runnable {
    final RunningActivity_ activity;

    RunningRefreshRunnable(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superDrawJewelsOnMap();
    }
}
