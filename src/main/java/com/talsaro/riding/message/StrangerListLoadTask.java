/*
 * Runs the activity's loadStrangers as a BackgroundExecutor task with an id, delay and tag.
 * Anything it throws goes to the default uncaught-exception handler instead of vanishing on the
 * worker thread.
 */
package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class StrangerListLoadTask extends BackgroundExecutor.Task {
    final MessageStrangerActivity_ activity;

    StrangerListLoadTask(MessageStrangerActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.loadStrangers();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
