/*
 * Runs the service's indexed health-data load for the value captured at construction, as a
 * BackgroundExecutor task with the given id, delay and tag, and passes any Throwable to the
 * default uncaught handler.
 */
package com.talsaro.riding.service;

import org.androidannotations.api.BackgroundExecutor;

class RejoiceServiceIndexedTask extends BackgroundExecutor.Task {
    final RejoiceService_ service;
    final int value;

    RejoiceServiceIndexedTask(RejoiceService_ service, String id, int delay, String tag,
            int value) {
        super(id, delay, tag);
        this.service = service;
        this.value = value;
    }

    @Override
    public void execute() {
        try {
            service.loadHealthDataIndexed(value);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
