package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class InvitePrepareTask extends BackgroundExecutor.Task {
    final AddressBook_ activity;
    final String phone;

    InvitePrepareTask(AddressBook_ activity, String id, int delay, String tag, String phone) {
        super(id, delay, tag);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void execute() {
        try {
            activity.superPrepareInvite(phone);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
