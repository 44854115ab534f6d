/*
 * Carries an error message to the UI thread, where run passes it to PasswordActivity_'s superclass
 * showError.
 */
package com.talsaro.riding.register;

class PasswordMessageRunnable implements Runnable {
    final PasswordActivity_ activity;
    final String msg;

    PasswordMessageRunnable(PasswordActivity_ passwordactivity_, String s) {
        activity = passwordactivity_;
        msg = s;
    }

    @Override
    public void run() {
        PasswordActivity_.callSuperShowError(activity, msg);
    }
}
