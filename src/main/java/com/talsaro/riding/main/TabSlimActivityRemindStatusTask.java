/*
 * BackgroundExecutor task that calls TabSlimActivity_.updateRemindStatus with the range and count
 * fixed at construction. Id, delay and serial are passed straight to the Task superclass. Any
 * Throwable from the update is handed to the thread's default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TabSlimActivityRemindStatusTask extends org.androidannotations.api.BackgroundExecutor.Task {
    final com.talsaro.riding.main.TabSlimActivity_ activity;
    final int range;
    final int count;

    TabSlimActivityRemindStatusTask(com.talsaro.riding.main.TabSlimActivity_ activity, String id, int delay, String serial, int range, int count) {
        super(id, delay, serial);
        this.activity = activity;
        this.range = range;
        this.count = count;
    }

    public void execute() {
        try {
            TabSlimActivity_.updateRemindStatus(activity, range, count);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
