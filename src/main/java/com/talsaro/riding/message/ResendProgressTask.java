/*
 * TimerTask that, on each tick, posts a ResendProgressUpdater to the chat activity's UI thread. It
 * carries the view holder, the message and its own Timer, so the updater can stop the ticks.
 */
package com.talsaro.riding.message;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ResendProgressTask extends TimerTask {
    final MessageAdapter adapter;
    final MessageAdapter.ViewHolder holder;
    final EMMessage message;
    final Timer timer;

    ResendProgressTask(MessageAdapter adapter, MessageAdapter.ViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Timer runs tasks on its own background thread, and Android views may only be changed on
        // the UI thread.
        adapter.activity.runOnUiThread(new ResendProgressUpdater(this));
    }
}
