package com.talsaro.riding.push;

import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.broadcast.WebMessageReceiver;

import cn.bridaren.push.UserPushService;

import org.json.JSONObject;

/**
 * UserPushService 收到的消息，和 PushService 的一样广播给 WebMessageReceiver
 */
class PushMessageCallback implements UserPushService.MessageCallback {
    final Context context;

    PushMessageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(JSONObject jsonData) {
        Intent intent = new Intent(WebMessageReceiver.ACTION_MESSAGE);
        intent.putExtra(WebMessageReceiver.EXTRA_BODY, jsonData.toString());
        context.sendBroadcast(intent);
    }
}
