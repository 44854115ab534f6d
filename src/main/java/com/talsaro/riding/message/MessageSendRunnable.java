package com.talsaro.riding.message;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

class MessageSendRunnable implements Runnable {
    final MessageAdapter adapter;
    final EMMessage message;
    final MessageAdapter.ViewHolder holder;

    MessageSendRunnable(MessageAdapter adapter, EMMessage message, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        EMChatManager.getInstance().sendMessage(message, new SendCallback(adapter, holder));
        adapter.activity.runOnUiThread(new MessageEventReporter(adapter, startTime, message));
    }
}
