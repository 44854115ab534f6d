package com.talsaro.riding.register;

import org.androidannotations.api.BackgroundExecutor;

class PhoneCodeBackgroundTask extends BackgroundExecutor.Task {
    final PhoneCodeActivity_ activity;

    PhoneCodeBackgroundTask(PhoneCodeActivity_ phonecodeactivity_, String s, int i, String s1) {
        super(s, i, s1);
        activity = phonecodeactivity_;
    }

    @Override
    public void execute() {
        try {
            PhoneCodeActivity_.callSuperVerifyCode(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
