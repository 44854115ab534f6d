/*
 * Handles the long-sit reminder broadcasts. On ACTION_SIT_LONG_MSG it posts a notification,
 * vibrates and, for the popup type, shows a floating window, all limited by a per-day counter kept
 * in shared preferences. On ACTION_SHAKE_UNLOCK it closes the window. The window manager, window
 * view, vibrator and shown flag are static, so later receiver instances and the click listeners
 * built by an earlier instance all act on the same window.
 */
package com.talsaro.riding.broadcast;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.TabSlimActivity_;
import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.run.deamon.RemindType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LongSitReceiver extends BroadcastReceiver {
	public String tag = getClass().getSimpleName();
	private SharedPreferences prefs = null;
	private final String tipCountKey = "tipCount";

	private NotificationManager notificationManager;
	/**
	 * Static so the window shown while one instance handles a broadcast can be removed by another
	 * instance handling the unlock broadcast.
	 */
	private static WindowManager windowManager;
	private static View dialogView;
	private static Vibrator vibrator;

	private TextView changeTypeView;
	private TextView hintButton;

	private int maxTipCount = 2;

	private int shakeLength = 10;
	private int shakeValue = 1000;

	private static boolean dialogShown = false;

	public LongSitReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(tag, "接收到久坐提醒广播...");
		// The preferences file is named after tipCountKey and holds one count per day, keyed by
		// the yyyyMMdd string of the current day.
		prefs = context.getSharedPreferences(tipCountKey, Context.MODE_PRIVATE);
		String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(System
				.currentTimeMillis()));
		// maxTip comes from Tools when it is available; any failure keeps the previous value,
		// which is 2 on a fresh instance.
		try {
			maxTipCount = Tools.getInstance().getInt("maxTip", maxTipCount);
		} catch (Throwable e) {
		}
		int todayTiped = prefs.getInt(today, 0);
		// A zero count means no reminder has been counted today, so the whole file is cleared and
		// earlier days' keys are dropped.
		if (todayTiped == 0) {
			prefs.edit().clear().commit();
		}
		// An unlock only closes the window if a window manager was ever obtained; it then falls
		// through, but the action check below does not match it.
		if (intent.getAction().equalsIgnoreCase("ACTION_SHAKE_UNLOCK")) {
			if (windowManager!=null) {
				dismissDialog();
			}
		}
		// The test is strictly greater, so with maxTipCount 2 the counts 0, 1 and 2 still remind,
		// giving three reminders per day.
		if (todayTiped > maxTipCount) {
			Log.i(tag, "超过提醒次数...");
		} else {
			if (intent.getAction().equalsIgnoreCase("ACTION_SIT_LONG_MSG")) {
				// Notify posts a notification and vibrates, and Popup also shows the floating
				// window. Any other type shows nothing and leaves the count unchanged.
				RemindType type = AppConfig.getInstance().getRemindType();
				if (type == RemindType.Notify) {
					todayTiped++;
					Log.i(tag, "通知栏提醒");
					showNotification(context);
					vibrate(context);
				} else if (type == RemindType.Popup) {
					todayTiped++;
					Log.i(tag, "弹框提醒");
					showNotification(context);
					showDialog(context);
					vibrate(context);
				} else {
					Log.i(tag, "un");
				}
				// This is written for every reminder broadcast under the limit, even for the
				// no-reminder type; commit writes synchronously before onReceive returns.
				prefs.edit().putInt(today, todayTiped).commit();
			}
		}
	}

	/**
	 * Posts the reminder notification. Tapping it opens TabSlimActivity_ when this app's package
	 * owns the top activity of the foreground task, otherwise WelcomeActivity_.
	 */
	public void showNotification(Context context) {

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		String title = context.getString(R.string.sit_long_notifycation_title);
		String des = context
				.getString(R.string.sit_long_notifycation_description);
		notification.tickerText = title;
		notification.defaults = Notification.DEFAULT_SOUND; // 调用系统自带声音
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.RED;
		notification.ledOffMS = 0;
		notification.ledOnMS = 1;
		notification.flags |= notification.FLAG_AUTO_CANCEL; // 点击后自动cancel

		Intent intent = new Intent();

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The first in the list of RunningTasks is always the foreground task.
		List<ActivityManager.RunningTaskInfo> runningTasks = am
				.getRunningTasks(1);
		ActivityManager.RunningTaskInfo foregroundTaskInfo = runningTasks
				.isEmpty() ? null : runningTasks.get(0);
		// An empty task list gives an empty package name, which cannot match this app's package,
		// so the welcome screen is chosen.
		String foregroundTaskPackageName = foregroundTaskInfo == null ? ""
				: foregroundTaskInfo.topActivity.getPackageName();
		if (foregroundTaskPackageName.equalsIgnoreCase(context.getPackageName())) {
			intent.setClass(context, TabSlimActivity_.class);
		} else {
			intent.setClass(context, WelcomeActivity_.class);
		}

		// FLAG_ONE_SHOT lets this pending intent be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT); // 点击后跳转的activity

		notification.setLatestEventInfo(context, title, des, contentIntent);

		// Each call uses a fresh random id, so a new reminder normally adds a notification instead
		// of replacing the previous one.
		Random random = new Random();
		int notifyID = random.nextInt();
		notificationManager.notify(
				notifyID, notification);
	}

	/**
	 * Shows the reminder as a system alert window that appears over the lock screen and turns the
	 * screen on. The inflated view and window manager are created once and reused, while the click
	 * listeners are rebound on every call so they point at the current receiver.
	 */
	public void showDialog(Context context) {

		if (windowManager == null) {
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}

		if (dialogView == null) {
			dialogView = LayoutInflater.from(context).inflate(
					R.layout.long_sit_dialog, null);
		}

		changeTypeView = (TextView) dialogView
				.findViewById(R.id.long_sit_change_type);
		hintButton = (TextView) dialogView.findViewById(R.id.long_sit_hint_but);

		// AppConfig is marked as showing even when the view is already attached from an earlier
		// reminder.
		AppConfig.getInstance().setLongSitDialogShowing(true);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| LayoutParams.FLAG_DISMISS_KEYGUARD
						| LayoutParams.FLAG_TURN_SCREEN_ON
						| LayoutParams.FLAG_KEEP_SCREEN_ON
						| LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING,
				PixelFormat.RGBA_8888);
		hintButton.setOnClickListener(new LongSitDismissListener(this));
		changeTypeView.setOnClickListener(new 
				LongSitOpenListener(this, context));
		// Adding a view that is already attached to the window manager throws, so the static flag
		// keeps a repeat reminder from adding it twice; the existing window simply stays.
		if (!dialogShown) {
			windowManager.addView(dialogView, params);
			dialogShown = true;
		}
	}

	/**
	 * Builds a pattern of shakeLength entries, each shakeValue milliseconds long, which Android
	 * reads as alternating wait and buzz times starting with a wait. With the defaults, 10 entries
	 * of 1000 give five one-second buzzes over ten seconds, and repeat -1 plays the pattern once.
	 * Values from Tools override the fields when they can be read.
	 */
	private long[] vibrate(Context context) {
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		try {
			shakeLength = Tools.getInstance().getInt("shakeLength", shakeLength);
			shakeValue = Tools.getInstance().getInt("shakeValue", shakeValue);
		} catch (Throwable e) {
		}

		int repeat = -1;// 不重复
		long[] vibratorPattern = new long[shakeLength];
		for (int i = 0; i < vibratorPattern.length; i++) {
			vibratorPattern[i] = shakeValue;
		}

		vibrator.vibrate(vibratorPattern, repeat);
		return vibratorPattern;
	}

	/**
	 * Called by both click listeners and the unlock broadcast. When nothing is shown, removal is
	 * skipped, but the AppConfig flag is still cleared and any running vibration is stopped; the
	 * vibrator is null if vibrate never ran.
	 */
	final void dismissDialog() {
		if (dialogShown) {
			windowManager.removeView(dialogView);
			dialogShown = false;
		}
		AppConfig.getInstance().setLongSitDialogShowing(false);
		if (vibrator!=null) {
			vibrator.cancel();
		}

	}

}
