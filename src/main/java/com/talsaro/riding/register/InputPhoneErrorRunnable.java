package com.talsaro.riding.register;

class InputPhoneErrorRunnable implements Runnable {
    final InputPhoneActivity_ activity;

    InputPhoneErrorRunnable(InputPhoneActivity_ inputphoneactivity_) {
        activity = inputphoneactivity_;
    }

    @Override
    public void run() {
        InputPhoneActivity_.callSuperOpenHasRegister(activity);
    }
}
