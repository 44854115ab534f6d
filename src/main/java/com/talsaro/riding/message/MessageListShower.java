package com.talsaro.riding.message;

import com.talsaro.riding.message.domain.MessagesResult;

class MessageListShower implements Runnable {
    final MessageActivity_ activity;
    final MessagesResult result;

    MessageListShower(MessageActivity_ activity, MessagesResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.superShowMessages(result);
    }
}
