package com.talsaro.riding.run.outer;

class RunningStopRunnable implements Runnable {
    final RunningActivity_ activity;

    RunningStopRunnable(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superRefreshMembers();
    }
}
