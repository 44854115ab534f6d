/*
 * Handles the scan screen's two messages on the handler's looper: message 1 adds a found device to
 * the list, and message 2 ends a BLE scan that timed out.
 */
package com.talsaro.riding.device;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.talsaro.riding.device.adapter.DeviceListAdapter;

class DeviceScanHandler extends Handler {

    final DeviceScanActivity activity;

    DeviceScanHandler(DeviceScanActivity arg1) {
        super();
        activity = arg1;
    }

    @Override
    @SuppressLint("NewApi")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // new device found
            case 1:
                // The instanceof test also rejects null, so any message without a DeviceItem is
                // ignored.
                if (msg.obj != null && msg.obj instanceof DeviceListAdapter.DeviceItem) {
                    activity.deviceAdapter.addDevice((DeviceListAdapter.DeviceItem) msg.obj);
                    activity.deviceAdapter.setHint("发现可连接的设备，点击连接");
                }
                break;
            // scan timeout
            case 2:
                activity.stopLeScan();
                // A timeout goes straight to the failure screen, which also finishes the activity.
                activity.showPairFailure();
                activity.busy = false;
                break;
        }
    }
}
