package com.talsaro.riding.register;

class PhoneCodeCountdownRunnable implements Runnable {
    final PhoneCodeActivity_ activity;

    PhoneCodeCountdownRunnable(PhoneCodeActivity_ phonecodeactivity_) {
        activity = phonecodeactivity_;
    }

    @Override
    public void run() {
        PhoneCodeActivity_.callSuperOnVerifyPassed(activity);
    }
}
