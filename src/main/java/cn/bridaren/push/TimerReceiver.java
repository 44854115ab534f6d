/*
 * Handles each timer broadcast: it runs the service's connection check when a connection exists,
 * then arms the next alarm keepAliveMs ahead, so every tick schedules the following one.
 */
package cn.bridaren.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimerReceiver extends BroadcastReceiver {
	final PushService service;

	TimerReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.service.connection != null) {
			this.service.connection.checkConnection();
		}

		// The same action and request code as in PushService give the same PendingIntent, so this
		// replaces the pending alarm instead of adding another.
		Intent broadIntent = new Intent("cn.bridaren.push.timer");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				broadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) service
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ PushService.keepAliveMs, pendingIntent);
	}
}
