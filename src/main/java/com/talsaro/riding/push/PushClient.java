package com.talsaro.riding.push;

import android.content.Context;

import com.talsaro.riding.broadcast.WebMessageReceiver;
import com.talsaro.riding.common.AppConfig;

import cn.bridaren.push.PushService;
import cn.bridaren.push.UserPushService;
import cn.htjyb.netlib.HttpEngine;

/**
 * 推送连接，会员号是用户 id，密码是登录凭证 xyy。
 * getClient(): cn.bridaren.push.PushService，收到的消息以 WebMessageReceiver.ACTION_MESSAGE 广播；
 * getFallbackClient(): cn.bridaren.push.UserPushService，收到的消息由 PushMessageCallback 转成同样的广播。
 */
public class PushClient {

    private static final String PUSH_SERVER = "push.sport.example";

    private static final PushClient client = new PushClient(false);
    private static final PushClient fallbackClient = new PushClient(true);

    private static Context context;

    private final boolean userPush;
    private boolean open;

    private PushClient(boolean userPush) {
        this.userPush = userPush;
    }

    public static void init(Context context) {
        PushClient.context = context.getApplicationContext();
    }

    public static PushClient getClient() {
        return client;
    }

    public static PushClient getFallbackClient() {
        return fallbackClient;
    }

    public boolean isOpen() {
        return open;
    }

    public void connect() {
        long userId = AppConfig.getInstance().getUserId();
        String token = AppConfig.getInstance().getToken();
        if (userPush) {
            UserPushService.start(context, PUSH_SERVER, new HttpEngine(), userId, userId, token,
                    new PushMessageCallback(context));
        } else {
            PushService.start(context, PUSH_SERVER, userId, token, WebMessageReceiver.ACTION_MESSAGE);
        }
        open = true;
    }

    public void close() {
        if (!open) {
            return;
        }
        if (userPush) {
            UserPushService.stop();
        } else {
            PushService.stop(context);
        }
        open = false;
    }
}
