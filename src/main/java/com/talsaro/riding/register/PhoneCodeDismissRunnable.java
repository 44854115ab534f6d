package com.talsaro.riding.register;

class PhoneCodeDismissRunnable implements Runnable {
    final PhoneCodeActivity_ activity;

    PhoneCodeDismissRunnable(PhoneCodeActivity_ phonecodeactivity_) {
        activity = phonecodeactivity_;
    }

    @Override
    public void run() {
        PhoneCodeActivity_.callSuperShowSendSuccess(activity);
    }
}
