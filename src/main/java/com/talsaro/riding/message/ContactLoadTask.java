package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class ContactLoadTask extends BackgroundExecutor.Task {
    final AddressBook_ activity;

    ContactLoadTask(AddressBook_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.superLoadContacts();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
