/*
 * Runs the activity's clearStrangers as a BackgroundExecutor task with an id, delay and tag.
 * Anything it throws goes to the default uncaught-exception handler instead of vanishing on the
 * worker thread.
 */
package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class StrangerClearTask extends BackgroundExecutor.Task {
    final MessageStrangerActivity_ activity;

    StrangerClearTask(MessageStrangerActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.clearStrangers();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
