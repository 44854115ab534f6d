package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class ContactFilterTask extends BackgroundExecutor.Task {
    final AddressBook_ activity;
    final String name;

    ContactFilterTask(AddressBook_ activity, String id, int delay, String tag, String name) {
        super(id, delay, tag);
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void execute() {
        try {
            activity.superFilterContacts(name);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
