package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class MessageSendTask extends BackgroundExecutor.Task {
    final MessageActivity_ activity;
    final int fromUserId;
    final String message;

    MessageSendTask(MessageActivity_ activity, String id, int delay, String tag, int fromUserId, String message) {
        super(id, delay, tag);
        this.activity = activity;
        this.fromUserId = fromUserId;
        this.message = message;
    }

    @Override
    public void execute() {
        try {
            activity.superSendMessage(fromUserId, message);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
