/*
 * Runnable, posted to the main-thread handler, that tells the callback's listener a successful
 * response body could not be parsed as JSON.
 */
package com.talsaro.common.net;

class DataFormatErrorNotifier implements Runnable {
    final YDNetWorkBase.ResponseCallback callback;

    DataFormatErrorNotifier(YDNetWorkBase.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onNetFinished(new NetResult(NetResult.CODE_DATA_FORMAT_ERROR));
    }
}
