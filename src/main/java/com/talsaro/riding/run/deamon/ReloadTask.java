/*
 * Background task that runs DeamonListActivity_.callSuperLoadRuns on an executor thread. Any
 * Throwable raised there is handed to the thread's default uncaught-exception handler.
 */
package com.talsaro.riding.run.deamon;

import org.androidannotations.api.BackgroundExecutor;

class ReloadTask
    extends BackgroundExecutor.Task {
    ReloadTask(DeamonListActivity_ activity,
               String id,
               int delay,
               String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute() {
        try {
            DeamonListActivity_.callSuperLoadRuns(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    final DeamonListActivity_ activity;
}
