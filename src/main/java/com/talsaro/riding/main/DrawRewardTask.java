/*
 * A background task that calls the base drawReward with two ints. GroupRunTab queues it with no
 * delay.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class DrawRewardTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    /**
     * x receives stepCount and y receives progressListWidth from GroupRunTab.drawReward.
     */
    final int x;
    final int y;

    DrawRewardTask(GroupRunTab owner, String id, int delay, String serial, int x, int y) {
        super(id, delay, serial);
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void execute() {
        try {
            this.owner.superDrawReward(x, y);
        } catch (Throwable e) {
            // Failures are passed to the default uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
