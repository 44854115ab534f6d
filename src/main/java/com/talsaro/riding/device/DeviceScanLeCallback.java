/*
 * BLE scan callback that reports each device address once per scan to the scan activity's handler,
 * as message 1.
 */
package com.talsaro.riding.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.talsaro.riding.device.adapter.DeviceListAdapter;

class DeviceScanLeCallback implements BluetoothAdapter.LeScanCallback {

    final DeviceScanActivity activity;

    DeviceScanLeCallback(DeviceScanActivity arg1) {
        activity = arg1;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The address is recorded on its first sighting, so later callbacks for the same device
        // post nothing until startScan clears the map.
        if (!activity.foundAddresses.containsKey(device.getAddress())) {
            DeviceListAdapter.DeviceItem item = new DeviceListAdapter.DeviceItem();
            activity.foundAddresses.put(device.getAddress(), "ble");

            item.device = device;
            item.connectionType = 1; // ble
            item.deviceType = 3; // band
            Message msg = new Message();
            msg.obj = item;
            // message 1: new device found
            msg.what = 1;

            // The item is handed over by message, not added directly, so the adapter changes on
            // the handler's thread.
            activity.handler.sendMessage(msg);
        }
    }
}
