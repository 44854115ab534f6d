/*
 * Receives BLE state callbacks for DeviceRunActivity; the completion callback takes no action.
 */
package com.talsaro.riding.device;

import com.talsaro.riding.device.ble.BleClient;

class DeviceRunStateListener implements BleClient.BleStateListener {
    final DeviceRunActivity activity;

    DeviceRunStateListener(DeviceRunActivity arg1) {
        activity = arg1;
    }

    @Override
    public void onCompleted() {

    }
}
