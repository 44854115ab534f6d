package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class PhoneMatchTask extends BackgroundExecutor.Task {
    final AddressBook_ activity;

    PhoneMatchTask(AddressBook_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.superMatchRegisteredPhones();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
