/*
 * Posted to the main looper by returnResult so that PasswordActivity_'s superclass returnResult
 * runs on the UI thread.
 */
package com.talsaro.riding.register;

class PasswordPostRunnable implements Runnable {
    final PasswordActivity_ activity;

    PasswordPostRunnable(PasswordActivity_ passwordactivity_) {
        activity = passwordactivity_;
    }

    @Override
    public void run() {
        PasswordActivity_.callSuperReturnResult(activity);
    }
}
