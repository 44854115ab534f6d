/*
 * Background task that calls fetchRecords on the record activity; its constructor only passes id,
 * delay and string to the base task.
 */
package com.talsaro.riding.run.outer;

import org.androidannotations.api.BackgroundExecutor;

class RecordLoadTask extends BackgroundExecutor.Task {
    final OtherRunRecordActivity_ activity;

    RecordLoadTask(OtherRunRecordActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        // Any Throwable is forwarded to the default uncaught-exception handler rather than ending
        // silently in the executor.
        try {
            activity.fetchRecords();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
