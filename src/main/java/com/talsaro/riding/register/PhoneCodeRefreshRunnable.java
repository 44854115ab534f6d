package com.talsaro.riding.register;

class PhoneCodeRefreshRunnable implements Runnable {
    final PhoneCodeActivity_ activity;

    PhoneCodeRefreshRunnable(PhoneCodeActivity_ phonecodeactivity_) {
        activity = phonecodeactivity_;
    }

    @Override
    public void run() {
        PhoneCodeActivity_.callSuperDismissProgress(activity);
    }
}
