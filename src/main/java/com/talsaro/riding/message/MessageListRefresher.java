package com.talsaro.riding.message;

class MessageListRefresher implements Runnable {
    final MessageActivity_ activity;

    MessageListRefresher(MessageActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superRefreshList();
    }
}
