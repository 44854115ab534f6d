/*
 * Turns push messages into system notifications, but only for a logged-in user. The broadcast body
 * is JSON with a title, a description and a custom_content object whose notify_type is read. The
 * custom_content object is handed to PushIntentFactory to build the intent that a tap sends. A
 * notify_type of running_action also sends an action_like_speek broadcast.
 */
package com.talsaro.riding.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talsaro.riding.R;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.push.PushIntentFactory;

import cn.bridaren.push.PushService;

import java.util.Random;

import org.json.JSONObject;

public class WebMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.talsaro.android.pushservice.action.message";
	public static final String EXTRA_BODY = PushService.EXTRA_MSG;
	public static final String EXTRA_ID = "id";
	public static final String TAG = "WebMessageReceiver";
	private NotificationManager notificationManager;

	public WebMessageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This is checked before the action, so while logged out no message of any action is
		// handled.
		if (!AppConfig.getInstance().isLoggedIn()) {
			YDLog.debug(TAG, "接收到notify，但是没有登录,心跳包有误...");
			return;
		}
		YDLog.debug(TAG, intent.getStringExtra(EXTRA_BODY));
		String bodyString = intent.getStringExtra(EXTRA_BODY);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (intent.getAction().equalsIgnoreCase(ACTION_MESSAGE)) {
			try {
				// An example body is
				// {"title":"T","description":"D","custom_content":{"notify_type":"running_action"}}.
				// A missing key throws a JSONException, which is caught below, so no notification
				// is posted.
				JSONObject json = new JSONObject(bodyString);
				String title = json.getString("title");
				String description = json.getString("description");
				JSONObject customContent = json.getJSONObject("custom_content");
				String notifyType = customContent.getString("notify_type");
				YDLog.debug(TAG, "title:" + title + " description:" + description
						+ " notify_type:" + notifyType);
				Notification n = new Notification();
				int icon = R.drawable.ic_launcher;
				n.icon = icon;
				n.tickerText = title;

				// The speech broadcast goes out even if the notification is later skipped because
				// no pending intent could be built.
				if (notifyType.equalsIgnoreCase("running_action")) {
					context.sendBroadcast(new Intent("action_like_speek"));
					Log.i(TAG, "speek like ");
				}

				n.defaults = Notification.DEFAULT_SOUND; // 调用系统自带声音
				n.defaults |= Notification.DEFAULT_VIBRATE;
				n.flags |= Notification.FLAG_AUTO_CANCEL;

				PendingIntent intent2 = PushIntentFactory
						.createPendingIntent(context, customContent);
				// A null pending intent means no notification is shown for this message.
				if (intent2 == null) {
					return;
				}
				n.setLatestEventInfo(context, title, description, intent2);
				Random random = new Random();
				// A random id lets separate pushes usually show as separate notifications.
				int notifyID = random.nextInt();
				notificationManager.notify(notifyID, n);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
