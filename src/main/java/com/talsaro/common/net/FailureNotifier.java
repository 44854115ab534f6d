/*
 * Runnable that hands the listener, on the main-thread handler, the result built from an
 * IOException raised while the call ran.
 */
package com.talsaro.common.net;

class FailureNotifier implements Runnable {
    final YDNetWorkBase.ResponseCallback callback;
    final NetResult result;

    FailureNotifier(YDNetWorkBase.ResponseCallback callback, NetResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.listener.onNetFinished(result);
    }
}
