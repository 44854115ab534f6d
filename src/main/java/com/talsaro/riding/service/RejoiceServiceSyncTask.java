/*
 * Runs the service's WeChat sync action as a BackgroundExecutor task with the given id, delay and
 * tag, and passes any Throwable to the default uncaught-exception handler.
 */
package com.talsaro.riding.service;

import org.androidannotations.api.BackgroundExecutor;

class RejoiceServiceSyncTask extends BackgroundExecutor.Task {
    final RejoiceService_ service;

    RejoiceServiceSyncTask(RejoiceService_ service, String id, int delay, String tag) {
        super(id, delay, tag);
        this.service = service;
    }

    @Override
    public void execute() {
        try {
            service.doWxSyncAction();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
