/*
 * A background task that runs the base shareMarathon for one URL, off the calling thread.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class ShareMarathonTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    /**
     * The URL given to GroupRunTab.shareMarathon, forwarded unchanged.
     */
    final String url;

    ShareMarathonTask(GroupRunTab owner, String id, int delay, String serial, String url) {
        super(id, delay, serial);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            this.owner.superShareMarathon(this.url);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
