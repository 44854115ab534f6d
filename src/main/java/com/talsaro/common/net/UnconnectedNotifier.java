/*
 * Runnable posted when no network connection is detected before a request; on the main thread it
 * gives the listener a CODE_NET_UNCONNECTED result.
 */
package com.talsaro.common.net;

class UnconnectedNotifier implements Runnable {
    final YDNetWorkBase base;
    final YDNetWorkBase.OnNetFinishedListener listener;

    UnconnectedNotifier(YDNetWorkBase base, YDNetWorkBase.OnNetFinishedListener listener) {
        this.base = base;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onNetFinished(NetResult.netUnconnected());
    }
}
