/*
 * Runs deleteRecords on the record activity as a background task; id, delay and the third string
 * go to the base task unchanged.
 */
package com.talsaro.riding.run.outer;

import org.androidannotations.api.BackgroundExecutor;

class RecordDeleteTask extends BackgroundExecutor.Task {
    final OtherRunRecordActivity_ activity;

    RecordDeleteTask(OtherRunRecordActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        // A failure is handed to the default uncaught-exception handler so it is not lost inside
        // the executor.
        try {
            activity.deleteRecords();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
