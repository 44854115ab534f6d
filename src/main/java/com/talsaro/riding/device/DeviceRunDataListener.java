/*
 * Parses BLE frames for DeviceRunActivity: run-data frames go to handleRunData, and model-info
 * frames are only logged, apart from one two-byte value stored on the activity.
 */
package com.talsaro.riding.device;

import android.util.Log;

import com.talsaro.riding.device.ble.BleClient;

class DeviceRunDataListener implements BleClient.BleDataListener {
    final DeviceRunActivity activity;

    DeviceRunDataListener(DeviceRunActivity arg1) {
        activity = arg1;
    }

    @Override
    public void onDataReceived(byte[] data, String dataStr) {
        Log.i(getClass().getSimpleName(), dataStr + "----data-----");
        // Only frames whose first byte is -8 (0xF8 read as a signed byte) are handled. The second
        // byte picks the frame kind, and any other kind is dropped.
        if (data[0] == -8) {
            if (data[1] == 2) {
                activity.handleRunData(data);
            }
            // This branch reads up to data[9], so a frame shorter than ten bytes throws
            // ArrayIndexOutOfBoundsException.
            if (data[1] == 1) {
                Log.i(activity.getLogTag(), "机型数据");
                Log.i(activity.getLogTag(), "" + (int) data[3]);
                Log.i(activity.getLogTag(), data[6] + "年" + data[7] + "月");
                Log.i(activity.getLogTag(), 0.1f * data[8] + "KM/H");
                Log.i(activity.getLogTag(), 0.1f * data[9] + "KM/H");
                // Big-endian 16-bit value from bytes 4 and 5, masked to undo sign extension: bytes
                // 0x01, 0x2C give 256 + 44 = 300, and bytes -1, -1 give 65280 + 255 = 65535.
                int boom = (((data[4] << 8) & 0xFF00) + (data[5] & 0xFF));
                activity.tanRightButton = "" + boom;
                Log.i(activity.getLogTag(), activity.tanRightButton + " " + ((data[4] << 8) & 0xFF00) + " " + (data[5] & 0xFF));
            }
        }
    }
}
