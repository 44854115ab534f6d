/*
 * Background-executor task that runs the owning GroupRunTab's superFetchShareReward. Its
 * constructor arguments go straight to BackgroundExecutor.Task.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class FetchShareRewardTask extends BackgroundExecutor.Task {
    final GroupRunTab owner;

    FetchShareRewardTask(GroupRunTab owner, String str, int i, String str2) {
        super(str, i, str2);
        this.owner = owner;
    }

    @Override
    public void execute() {
        try {
            this.owner.superFetchShareReward();
        } catch (Throwable th) {
            // A Throwable from the fetch is forwarded to the default uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
