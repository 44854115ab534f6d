/*
 * A background task that runs the base shareFromUrl with a text and a keyword, off the thread that
 * queued it.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class ShareFromUrlTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    /**
     * text and shareKeyword are stored in the order GroupRunTab.shareFromUrl received them.
     */
    final String text;
    final String shareKeyword;

    ShareFromUrlTask(GroupRunTab owner, String id, int delay, String serial, String text, String shareKeyword) {
        super(id, delay, serial);
        this.owner = owner;
        this.text = text;
        this.shareKeyword = shareKeyword;
    }

    @Override
    public void execute() {
        try {
            this.owner.superShareFromUrl(this.text, this.shareKeyword);
        } catch (Throwable e) {
            // Failures are passed to the default uncaught-exception handler with the current
            // thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
