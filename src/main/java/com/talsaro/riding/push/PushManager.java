package com.talsaro.riding.push;

import android.content.Context;

import com.talsaro.riding.common.AppConfig;

/**
 * 推送：登录用户启动时连上推送服务器，收到的消息由 WebMessageReceiver 显示成通知
 */
public class PushManager {

    public static void init(Context context) {
        if (AppConfig.getInstance().isLoggedIn()) {
            PushClient.init(context);
            PushClient.getClient().connect();
        }
    }
}
