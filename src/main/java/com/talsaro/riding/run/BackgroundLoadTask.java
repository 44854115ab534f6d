/*
 * Runs the owner's loadRecords as a background-executor task; any Throwable it raises goes to the
 * default uncaught-exception handler instead of staying inside the worker.
 */
package com.talsaro.riding.run;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundLoadTask extends BackgroundExecutor.Task {
    final RunRecordViewGenerated owner;

    BackgroundLoadTask(RunRecordViewGenerated owner, String id, int delayMillis, String serial) {
        super(id, delayMillis, serial);
        this.owner = owner;
    }

    @Override
    public void execute() {
        try {
            owner.loadRecords();
        } catch (Throwable exception) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
    }
}
