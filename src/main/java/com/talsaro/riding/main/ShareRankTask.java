/*
 * A background task that runs the base shareRank for one URL, off the thread that queued it.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class ShareRankTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    /**
     * The URL given to GroupRunTab.shareRank, forwarded unchanged.
     */
    final String shareUrl;

    ShareRankTask(GroupRunTab owner, String id, int delay, String serial, String shareUrl) {
        super(id, delay, serial);
        this.owner = owner;
        this.shareUrl = shareUrl;
    }

    @Override
    public void execute() {
        try {
            this.owner.superShareRank(this.shareUrl);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught-exception handler.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
