/*
 * Runs TabSlimActivity_.loadNotifications on a BackgroundExecutor thread. The id, delay and serial
 * it receives go to the Task superclass. If the load throws anything, the Throwable is given to
 * the current default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TabSlimActivityTask extends org.androidannotations.api.BackgroundExecutor.Task {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivityTask(com.talsaro.riding.main.TabSlimActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute() {
        try {
            TabSlimActivity_.loadNotifications(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
