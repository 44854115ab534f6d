package com.talsaro.riding.message;

class MessageTitleUpdater implements Runnable {
    final MessageActivity_ activity;
    final String title;

    MessageTitleUpdater(MessageActivity_ activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.superSetTitleText(title);
    }
}
