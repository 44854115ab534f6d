package com.talsaro.riding.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.broadcast.NotifyClickReceiver;
import com.talsaro.riding.broadcast.WebMessageReceiver;
import com.talsaro.riding.main.WelcomeActivity_;

import org.json.JSONObject;

/**
 * 推送通知的点击：经 NotifyClickReceiver 打开应用，并上报点击了哪条推送（custom_content 的 id）
 */
public class PushIntentFactory {

    public static PendingIntent createPendingIntent(Context context, JSONObject customContent) {
        Intent realIntent = new Intent(context, WelcomeActivity_.class);
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        realIntent.putExtra(WebMessageReceiver.EXTRA_ID, customContent.optString(WebMessageReceiver.EXTRA_ID));

        Intent clickIntent = new Intent(context, NotifyClickReceiver.class);
        clickIntent.putExtra("realIntent", realIntent);
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), clickIntent,
                PendingIntent.FLAG_ONE_SHOT);
    }
}
