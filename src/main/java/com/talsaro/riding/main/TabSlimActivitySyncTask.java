/*
 * Task for the BackgroundExecutor that calls TabSlimActivity_.loadFeedCount on the activity it
 * holds. It forwards id, delay and serial to its superclass, and it routes any Throwable to the
 * default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TabSlimActivitySyncTask extends org.androidannotations.api.BackgroundExecutor.Task {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivitySyncTask(com.talsaro.riding.main.TabSlimActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute() {
        try {
            TabSlimActivity_.loadFeedCount(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
