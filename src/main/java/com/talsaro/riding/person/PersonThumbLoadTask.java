package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class PersonThumbLoadTask extends BackgroundExecutor.Task {
    final PersonThumbActivity_ activity;

    PersonThumbLoadTask(PersonThumbActivity_ activity, String taskId, int delay, String group) {
        super(taskId, delay, group);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            PersonThumbActivity_.callSuperLoadPhotos(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
