package com.talsaro.riding.register;

class PhoneCodeErrorRunnable implements Runnable {
    final PhoneCodeActivity_ activity;
    final String msg;

    PhoneCodeErrorRunnable(PhoneCodeActivity_ phonecodeactivity_, String s) {
        activity = phonecodeactivity_;
        msg = s;
    }

    @Override
    public void run() {
        PhoneCodeActivity_.callSuperShowToast(activity, msg);
    }
}
