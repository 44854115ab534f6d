/*
 * Runs TabSlimActivity_.initBackgroundData for the captured activity as a BackgroundExecutor task.
 * The id, delay and serial go unchanged to the Task constructor, and any Throwable from the call
 * goes to the default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TabSlimActivityLoadTask extends org.androidannotations.api.BackgroundExecutor.Task {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivityLoadTask(com.talsaro.riding.main.TabSlimActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute() {
        try {
            TabSlimActivity_.initBackgroundData(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
