package com.talsaro.riding.device.ble;

class BleClientStateRunnable implements Runnable {
    final BleClient client;

    BleClientStateRunnable(BleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.stateListener != null) {
            client.stateListener.onCompleted();
        }
    }
}
