package com.talsaro.riding.run;

import org.androidannotations.api.BackgroundExecutor;

class WeekHealthTask extends BackgroundExecutor.Task {
    final WeekHealthActivity_ activity;

    WeekHealthTask(WeekHealthActivity_ activity, String id, int delayMillis, String serial) {
        super(id, delayMillis, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            WeekHealthActivity_.callSuperLoadWeekCount(activity);
        } catch (Throwable exception) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
    }
}
