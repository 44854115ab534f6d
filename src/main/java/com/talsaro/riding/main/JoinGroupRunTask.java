/*
 * A background task that runs the base joinGroupRun with one int, off the thread that queued it.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class JoinGroupRunTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    /**
     * The int given to GroupRunTab.joinGroupRun, passed on unchanged.
     */
    final int shareContent;

    JoinGroupRunTask(GroupRunTab owner, String id, int delay, String serial, int shareContent) {
        super(id, delay, serial);
        this.owner = owner;
        this.shareContent = shareContent;
    }

    @Override
    public void execute() {
        try {
            this.owner.superJoinGroupRun(this.shareContent);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught-exception handler with the current
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
