/*
 * Runs the activity's deleteStranger for the stored index as a BackgroundExecutor task with an id,
 * delay and tag. Anything it throws goes to the default uncaught-exception handler instead of
 * vanishing on the worker thread.
 */
package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class StrangerDeleteTask extends BackgroundExecutor.Task {
    final MessageStrangerActivity_ activity;
    final int index;

    StrangerDeleteTask(MessageStrangerActivity_ activity, String id, int delay, String tag, int index) {
        super(id, delay, tag);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void execute() {
        try {
            activity.deleteStranger(index);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
