package com.talsaro.riding.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

/**
 * 监听网络连接变化（CONNECTIVITY_ACTION），通过 EventBus 发出 NetworkStatusEvent
 */
public class NetStatusObserver extends BroadcastReceiver {

    private static final String TAG = "NetStatusObserver";

    private static NetStatusObserver instance;

    public static class NetworkStatusEvent {
        public final boolean connected;

        public NetworkStatusEvent(boolean connected) {
            this.connected = connected;
        }
    }

    public static synchronized NetStatusObserver getInstance() {
        if (instance == null) {
            instance = new NetStatusObserver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        YDLog.info(TAG, "network connected: " + connected);
        EventBus.getDefault().post(new NetworkStatusEvent(connected));
    }
}
