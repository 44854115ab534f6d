package com.talsaro.riding.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeMessageReceiver extends BroadcastReceiver {
    final MsgHomeActivity activity;

    HomeMessageReceiver(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshConversations();
    }
}
