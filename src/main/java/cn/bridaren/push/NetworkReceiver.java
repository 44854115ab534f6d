/*
 * Turns connectivity broadcasts into calls on the owning PushService: it asks the service to open
 * its push connection when the network is up and to drop it when the network is down.
 */
package cn.bridaren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.htjyb.netlib.Util;
import cn.htjyb.util.LogEx;

class NetworkReceiver extends BroadcastReceiver {
	final PushService service;

	NetworkReceiver(PushService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		boolean connected = Util
				.isNetWorkConnected(context);
		LogEx.i("connected: " + connected);
		// Both service calls first check whether a connection exists, so repeated broadcasts in
		// the same state do nothing more.
		if (connected) {
			this.service.startConnection();
		} else {
			this.service.stopConnection();
		}
	}
}
