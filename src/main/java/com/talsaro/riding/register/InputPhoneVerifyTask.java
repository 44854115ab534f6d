package com.talsaro.riding.register;

import org.androidannotations.api.BackgroundExecutor;

class InputPhoneVerifyTask extends BackgroundExecutor.Task {
    final InputPhoneActivity_ activity;

    InputPhoneVerifyTask(InputPhoneActivity_ inputphoneactivity_, String s, int i, String s1) {
        super(s, i, s1);
        activity = inputphoneactivity_;
    }

    @Override
    public void execute() {
        try {
            InputPhoneActivity_.callSuperCheckPhoneRegistered(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
