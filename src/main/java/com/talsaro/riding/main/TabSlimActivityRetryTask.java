/*
 * Background task whose execute calls TabSlimActivity_.uploadLocation for the captured activity.
 * Scheduling values id, delay and serial belong to BackgroundExecutor.Task. A Throwable raised by
 * the upload is passed to the default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TabSlimActivityRetryTask extends org.androidannotations.api.BackgroundExecutor.Task {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivityRetryTask(com.talsaro.riding.main.TabSlimActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute() {
        try {
            TabSlimActivity_.uploadLocation(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
