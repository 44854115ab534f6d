/*
 * Runs on each timer tick during a reconnect and counts ticks in the activity's reconnectCount. On
 * the tenth tick, if reconnect is set and no device is connected, it broadcasts a reconnect
 * action. After 50 ticks it cancels and clears the timer, shows the not-connected state and resets
 * the flag and the counter.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.riding.common.AppConfig;

import java.util.TimerTask;

class BleReconnectTimerTask extends TimerTask {
	
	final BraceletMain activity;
	final boolean reconnect;
	
	BleReconnectTimerTask(BraceletMain activity, boolean reconnect) {
		this.activity = activity;
		this.reconnect = reconnect;
	}

	@Override
	public void run() {
		if (activity.reconnectCount < 50) {
			if (activity.progressDialog!=null) {
				// The countdown is shown before the increment, so the first tick shows 50 and the
				// last shows 1.
				activity.progressDialog.showConnectingCountdown(50-activity.reconnectCount);
			}
			activity.reconnectCount += 1;
			if (activity.reconnectCount == 10) {
				if (reconnect) {
					if (!AppConfig.getInstance().isDeviceConnected()) {
						Intent mintent = new Intent("com.talsaro.sport.bluetooth.le.action_ble_reconnect");
						activity.sendBroadcast(mintent);
					}
					
				}
			}
		} else {
			activity.reconnectTimer.cancel();
			activity.reconnectTimer = null;
			if (activity.progressDialog!=null) {
				activity.progressDialog.showNotConnected();
			}
			activity.reconnecting = false;
			activity.reconnectCount = 0;
		}
	}

}
