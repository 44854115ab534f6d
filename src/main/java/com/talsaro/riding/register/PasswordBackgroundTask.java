/*
 * Background job that runs PasswordActivity_'s superclass submitPassword on a BackgroundExecutor
 * thread.
 */
package com.talsaro.riding.register;

import org.androidannotations.api.BackgroundExecutor;

class PasswordBackgroundTask extends BackgroundExecutor.Task {
    final PasswordActivity_ activity;

    PasswordBackgroundTask(PasswordActivity_ passwordactivity_, String s, int i, String s1) {
        super(s, i, s1);
        activity = passwordactivity_;
    }

    @Override
    public void execute() {
        try {
            PasswordActivity_.callSuperSubmitPassword(activity);
        } catch (Throwable throwable) {
            // Any Throwable is handed to the default uncaught-exception handler, so it is reported
            // as an uncaught error rather than ending silently here.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
