/*
 * A background task that runs the base downloadAndDrawPic of a GroupRunTab for one head URL, off
 * the thread that queued it.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class DownloadAndDrawPicTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    final String headUrl;

    DownloadAndDrawPicTask(GroupRunTab owner, String id, int delay, String serial, String headUrl) {
        super(id, delay, serial);
        this.owner = owner;
        this.headUrl = headUrl;
    }

    @Override
    public void execute() {
        try {
            this.owner.superDownloadAndDrawPic(this.headUrl);
        } catch (Throwable e) {
            // Any Throwable is passed to the default uncaught-exception handler together with this
            // worker thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
