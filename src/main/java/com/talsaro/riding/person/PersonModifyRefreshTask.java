package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class PersonModifyRefreshTask extends BackgroundExecutor.Task {
    final PersonModifyActivity_ activity;

    PersonModifyRefreshTask(PersonModifyActivity_ activity, String taskId, int delay, String group) {
        super(taskId, delay, group);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            PersonModifyActivity_.callSuperLoadUser(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
