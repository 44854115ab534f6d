/*
 * Runs the activity's superNotifyJewelChange as a BackgroundExecutor task; constructor arguments
 * go to the base task unchanged.
 */
package com.talsaro.riding.run.outer;

import org.androidannotations.api.BackgroundExecutor;

class NotifyJewelChangeTask extends BackgroundExecutor.Task {
    final RunningActivity_ activity;

    NotifyJewelChangeTask(RunningActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Failures are passed to the default uncaught-exception handler rather than ending quietly
        // inside the executor.
        try {
            activity.superNotifyJewelChange();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
