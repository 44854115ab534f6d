package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class PersonInfoDisplayIndexedTask extends BackgroundExecutor.Task {
    final PersonInfoDisplayActivity_ activity;
    final int userId;

    PersonInfoDisplayIndexedTask(PersonInfoDisplayActivity_ activity, String taskId, int delay, String group, int userId) {
        super(taskId, delay, group);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void execute() {
        try {
            PersonInfoDisplayActivity_.callSuperAddFollowInBackground(activity, userId);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
