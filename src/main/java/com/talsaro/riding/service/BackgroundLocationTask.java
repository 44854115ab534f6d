package com.talsaro.riding.service;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundLocationTask extends BackgroundExecutor.Task {
    final MockLocation_ service;
    final int runId;

    BackgroundLocationTask(MockLocation_ service, String id, int delay, String tag, int runId) {
        super(id, delay, tag);
        this.service = service;
        this.runId = runId;
    }

    @Override
    public void execute() {
        try {
            service.superExportSpeedLogs(runId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
