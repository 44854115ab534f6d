package com.talsaro.riding.message;

class SmsSender implements Runnable {
    final AddressBook_ activity;
    final String msg;
    final String toPhone;

    SmsSender(AddressBook_ activity, String msg, String toPhone) {
        this.activity = activity;
        this.msg = msg;
        this.toPhone = toPhone;
    }

    @Override
    public void run() {
        activity.superSendSms(msg, toPhone);
    }
}
