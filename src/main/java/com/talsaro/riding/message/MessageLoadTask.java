package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class MessageLoadTask extends BackgroundExecutor.Task {
    final MessageActivity_ activity;

    MessageLoadTask(MessageActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.superLoadData();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
