package com.talsaro.riding.register;

class InputPhoneRefreshRunnable implements Runnable {
    final InputPhoneActivity_ activity;

    InputPhoneRefreshRunnable(InputPhoneActivity_ inputphoneactivity_) {
        activity = inputphoneactivity_;
    }

    @Override
    public void run() {
        InputPhoneActivity_.callSuperOpenPassword(activity);
    }
}
