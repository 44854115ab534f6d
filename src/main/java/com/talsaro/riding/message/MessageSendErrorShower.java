package com.talsaro.riding.message;

class MessageSendErrorShower implements Runnable {
    final MessageActivity_ activity;

    MessageSendErrorShower(MessageActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superShowSendError();
    }
}
