/*
 * Background task that runs the activity's superWaitAndStartOta on the executor's thread; the id,
 * delay and tag are passed straight to the base task.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class ControlBackgroundTask extends BackgroundExecutor.Task {
    final DeviceControlActivity_ owner;

    ControlBackgroundTask(DeviceControlActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        owner = activity;
    }

    @Override
    public void execute() {
        try {
            DeviceControlActivity_.superWaitAndStartOta(owner);
        }
        catch (Throwable throwable) {
            // Any throwable goes to the default uncaught exception handler, so a failure is not
            // silently lost inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
