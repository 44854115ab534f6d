/*
 * Runs pace loading for a RunPaceActivity_ as a background-executor task through the static
 * callSuperLoadPaceData hook. Any Throwable is passed to the default uncaught-exception handler
 * instead of staying in the worker.
 */
package com.talsaro.riding.run;

import org.androidannotations.api.BackgroundExecutor;

class PaceLoadTask extends BackgroundExecutor.Task {
    final RunPaceActivity_ activity;

    PaceLoadTask(RunPaceActivity_ activity, String id, int delayMillis, String serial) {
        super(id, delayMillis, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            RunPaceActivity_.callSuperLoadPaceData(activity);
        } catch (Throwable exception) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
    }
}
