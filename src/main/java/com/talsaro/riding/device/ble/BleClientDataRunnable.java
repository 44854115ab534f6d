package com.talsaro.riding.device.ble;

class BleClientDataRunnable implements Runnable {
    final BleClient client;
    final byte[] data;

    BleClientDataRunnable(BleClient client, byte[] data) {
        this.client = client;
        this.data = data;
    }

    @Override
    public void run() {
        if (client.dataListener != null) {
            client.dataListener.onDataReceived(data, BleClient.toHex(data));
        }
    }
}
