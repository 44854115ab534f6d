/*
 * Receives a notification tap that carries the real target in the realIntent extra, starts that
 * intent, then broadcasts action_report_notify_click with the target's id extra so the click can
 * be reported.
 */
package com.talsaro.riding.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent realIntent = intent.getParcelableExtra("realIntent");
		context.startActivity(realIntent);
		Intent intent2 = new Intent("action_report_notify_click");
		String id = realIntent.getStringExtra("id");
		intent2.putExtra("id", id);
		context.sendBroadcast(intent2);
	}

}
