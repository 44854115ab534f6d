/*
 * Each java.util.Timer tick calls onCountDownTick, passing the owning timer along; this runs on
 * the timer's thread.
 */
package com.talsaro.riding.run.outer;

import java.util.Timer;
import java.util.TimerTask;

class RunningTimerTask extends TimerTask {
    final RunningActivity activity;
    final Timer timer;

    RunningTimerTask(RunningActivity activity , Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.onCountDownTick(timer);
    }
}
