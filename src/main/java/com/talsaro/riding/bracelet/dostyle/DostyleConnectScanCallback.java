/*
 * BLE scan callback that collects found devices into the connect activity's list. Devices with no
 * name get a placeholder string, and the list is refreshed after each result.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.domain.BlueObjce;

class DostyleConnectScanCallback implements android.bluetooth.BluetoothAdapter.LeScanCallback {
  final DostyleConnectActivity activity;

  DostyleConnectScanCallback(DostyleConnectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLeScan(BluetoothDevice device, int rssi,
          byte[] scanRecord) {
    // Timeout: a result that arrives more than 10000 ms after scanStartTime stops the scan and
    // shows the pair-failed state. That result is still added below.
    if ((System.currentTimeMillis() - activity.scanStartTime) > 10000) {
      activity.scanning = false;
      activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
      activity.showPairFailed();
    }

    // 解析扫描到的设备
    String macAddress = device.getAddress();
    String deviceName = device.getName();
    if (deviceName == null || deviceName.isEmpty()) {
      deviceName = activity.getString(R.string.jd_scan_device_name_unkonwn);
    }

    BlueObjce item = new BlueObjce();

    item.setAddress(device.getAddress());
    item.setName(deviceName);
    // deviceNames is keyed by MAC address, so each device is listed once; later results for it
    // keep the first name and only trigger a refresh.
    if (!activity.deviceNames.containsKey(macAddress)) {
      activity.deviceNames.put(macAddress, deviceName);
      activity.devices.add(item);
    }

    activity.refreshDeviceList();
  }
}
