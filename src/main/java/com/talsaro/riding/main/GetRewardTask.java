/*
 * A background task with no arguments that runs the base getReward of a GroupRunTab off the
 * calling thread.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class GetRewardTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;

    GetRewardTask(GroupRunTab owner, String id, int delay, String serial) {
        super(id, delay, serial);
        this.owner = owner;
    }

    @Override
    public void execute() {
        try {
            this.owner.superGetReward();
        } catch (Throwable e) {
            // Errors are passed to the default uncaught-exception handler rather than ending here.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
