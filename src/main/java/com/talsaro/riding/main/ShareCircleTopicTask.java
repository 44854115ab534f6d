/*
 * A background task that runs the base shareCircleTopic with a title and a URL, off the calling
 * thread.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class ShareCircleTopicTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    /**
     * extraTitle and staticUrl keep the order of GroupRunTab.shareCircleTopic's arguments and are
     * forwarded as they are.
     */
    final String extraTitle;
    final String staticUrl;

    ShareCircleTopicTask(GroupRunTab owner, String id, int delay, String serial, String extraTitle, String staticUrl) {
        super(id, delay, serial);
        this.owner = owner;
        this.extraTitle = extraTitle;
        this.staticUrl = staticUrl;
    }

    @Override
    public void execute() {
        try {
            this.owner.superShareCircleTopic(this.extraTitle, this.staticUrl);
        } catch (Throwable e) {
            // Failures go to the default uncaught-exception handler together with the worker
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
