/*
 * Background task that calls LoveSportActivity_.invokeSuperLoadKinds for its activity when the
 * executor runs it.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class LoveSportLoadTask extends BackgroundExecutor.Task {
    final LoveSportActivity_ activity;

    LoveSportLoadTask(LoveSportActivity_ activity, String taskId, int delay, String group) {
        super(taskId, delay, group);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            LoveSportActivity_.invokeSuperLoadKinds(activity);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught exception handler instead of leaving
            // execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
