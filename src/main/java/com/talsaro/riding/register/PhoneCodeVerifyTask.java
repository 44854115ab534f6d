package com.talsaro.riding.register;

import org.androidannotations.api.BackgroundExecutor;

class PhoneCodeVerifyTask extends BackgroundExecutor.Task {
    final PhoneCodeActivity_ activity;

    PhoneCodeVerifyTask(PhoneCodeActivity_ phonecodeactivity_, String s, int i, String s1) {
        super(s, i, s1);
        activity = phonecodeactivity_;
    }

    @Override
    public void execute() {
        try {
            PhoneCodeActivity_.callSuperRequestSmsCode(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
