/*
 * Runs the bracelet service's daily-use-time reload as a BackgroundExecutor task with the given
 * id, delay and serial, and passes any Throwable to the default uncaught-exception handler.
 */
package com.talsaro.riding.service;

import org.androidannotations.api.BackgroundExecutor;

class BraceletServiceBackgroundTask extends BackgroundExecutor.Task {
    final YDBraceletService_ service;

    BraceletServiceBackgroundTask(YDBraceletService_ service, String id, int delay, String serial) {
        super(id, delay, serial);
        this.service = service;
    }

    @Override
    public void execute() {
        try {
            service.reloadDailyUseTime();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
