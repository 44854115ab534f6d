/*
 * Background task that calls the activity's loadNearbyUsers with its stored page and pageSize
 * values when the executor runs it.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class NearbyLoadTask extends BackgroundExecutor.Task {
    final NearbyActivity_ activity;
    final int page;
    final int pageSize;

    NearbyLoadTask(NearbyActivity_ activity, String taskId, int delay, String group, int page, int pageSize) {
        super(taskId, delay, group);
        this.activity = activity;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void execute() {
        try {
            activity.loadNearbyUsers(page, pageSize);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught exception handler instead of leaving
            // execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
