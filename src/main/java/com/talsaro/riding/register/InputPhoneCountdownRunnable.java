package com.talsaro.riding.register;

class InputPhoneCountdownRunnable implements Runnable {
    final InputPhoneActivity_ activity;

    InputPhoneCountdownRunnable(InputPhoneActivity_ inputphoneactivity_) {
        activity = inputphoneactivity_;
    }

    @Override
    public void run() {
        InputPhoneActivity_.callSuperOpenPhoneCode(activity);
    }
}
