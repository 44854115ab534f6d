/*
 * Broadcast receiver whose onReceive body is empty, so any broadcast delivered to it is accepted
 * and nothing is done with it.
 */
package com.talsaro.riding.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatterReciver extends BroadcastReceiver {

	private static String TAG = BatterReciver.class.getName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
