// Stand-in for the Easemob chat SDK 2.x new-message notifier: sound and vibration as the chat options say.
package com.easemob.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.provider.Settings;

import com.easemob.util.EMLog;

public class EMNotifier {

	private static final long[] VIBRATE_PATTERN = {0, 180, 80, 120};

	private static EMNotifier instance;

	private final Context context;

	private EMNotifier(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null)
			instance = new EMNotifier(context);
		return instance;
	}

	public void notifyOnNewMsg() {
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		if (!options.getNotificationEnable() || !options.getNotifyBySoundAndVibrate())
			return;
		if (options.getNoticedByVibrate()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_PATTERN, -1);
		}
		if (options.getNoticedBySound()) {
			try {
				Ringtone ringtone = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);
				if (ringtone != null)
					ringtone.play();
			} catch (Exception e) {
				EMLog.e("EMNotifier", "cannot play the notification sound: " + e);
			}
		}
	}
}
