package com.talsaro.riding.run;

import org.androidannotations.api.BackgroundExecutor;

class WeekHealthLoadTask extends BackgroundExecutor.Task {
    final NewWeekHealthActivity_ activity;

    WeekHealthLoadTask(NewWeekHealthActivity_ activity, String id, int delayMillis, String serial) {
        super(id, delayMillis, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            NewWeekHealthActivity_.callSuperLoadWeekCount(activity);
        } catch (Throwable exception) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
        }
    }
}
