package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class PersonModifyBackgroundTask extends BackgroundExecutor.Task {
    final PersonModifyActivity_ activity;

    PersonModifyBackgroundTask(PersonModifyActivity_ activity, String taskId, int delay, String group) {
        super(taskId, delay, group);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            PersonModifyActivity_.callSuperSubmitPhotoIds(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
