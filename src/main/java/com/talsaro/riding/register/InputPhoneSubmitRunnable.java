package com.talsaro.riding.register;

class InputPhoneSubmitRunnable implements Runnable {
    final InputPhoneActivity_ activity;

    InputPhoneSubmitRunnable(InputPhoneActivity_ inputphoneactivity_) {
        activity = inputphoneactivity_;
    }

    @Override
    public void run() {
        InputPhoneActivity_.callSuperShowUserNotFound(activity);
    }
}
