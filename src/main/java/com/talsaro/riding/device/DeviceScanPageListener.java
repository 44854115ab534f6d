/*
 * Lets the device list adapter drive scanning. Phase 0 stops the current scan and marks the list
 * as stopped, phase 1 starts a fresh scan, and any other phase is ignored.
 */
package com.talsaro.riding.device;

import com.talsaro.riding.device.adapter.DeviceListAdapter;

class DeviceScanPageListener implements DeviceListAdapter.DeviceListListener {

    final DeviceScanActivity activity;

    DeviceScanPageListener(DeviceScanActivity arg1) {
        activity = arg1;
    }

    @Override
    public void onPhaseChanged(int phase) {
        switch (phase) {
            case 0:
                if (activity.scanType == 3) {
                    activity.stopLeScan();
                    // Removing message 2 keeps the pending timeout from reporting a pairing
                    // failure after a manual stop.
                    activity.handler.removeMessages(2);
                } else {
                    activity.bluetoothAdapter.cancelDiscovery();
                }
                activity.deviceAdapter.setScanState(1);
                break;
            case 1:
                activity.startScan();
                break;
        }
    }
}
