package com.talsaro.riding.run;

import org.androidannotations.api.BackgroundExecutor;

class RubbishLoadTask extends BackgroundExecutor.Task {
    final RubbishActivity_ activity;

    RubbishLoadTask(RubbishActivity_ activity, String id, int delayMillis, String serial) {
        super(id, delayMillis, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            RubbishActivity_.callSuperLoadRecords(activity);
        } catch (Throwable exception) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
    }
}
