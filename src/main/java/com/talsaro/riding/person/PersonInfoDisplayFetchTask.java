package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class PersonInfoDisplayFetchTask extends BackgroundExecutor.Task {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoDisplayFetchTask(PersonInfoDisplayActivity_ activity, String taskId, int delay, String group) {
        super(taskId, delay, group);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            PersonInfoDisplayActivity_.callSuperCheckFollowStatus(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
