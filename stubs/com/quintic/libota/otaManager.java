// Stand-in for the Quintic OTA library's otaManager (a device-side firmware update): no firmware is sent; with no
// device answering, an update started on a device with the OTA service ends in a meta response timeout.
package com.quintic.libota;

import com.quintic.libota.bleGlobalVariables.otaResult;

import java.io.File;

public class otaManager {

    private static final long META_RESPONSE_TIMEOUT_MS = 5000;

    private long startMs;

    public otaResult otaStart(String firmwarePath, BluetoothLeInterface bleInterface) {
        File firmware = firmwarePath == null ? null : new File(firmwarePath);
        if (firmware == null || !firmware.canRead()) {
            return otaResult.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR;
        }
        if (!bleInterface.otaServiceFound) {
            return otaResult.OTA_RESULT_DEVICE_NOT_SUPPORT_OTA;
        }
        startMs = System.currentTimeMillis();
        return otaResult.OTA_RESULT_SUCCESS;
    }

    /** Fills [0] percent, [1] bytes/s, [2] elapsed seconds. */
    public otaResult otaGetProcess(int[] progress) {
        long elapsedMs = System.currentTimeMillis() - startMs;
        progress[0] = 0;
        progress[1] = 0;
        progress[2] = (int) (elapsedMs / 1000);
        return elapsedMs > META_RESPONSE_TIMEOUT_MS ? otaResult.OTA_RESULT_META_RESPONSE_TIMEOUT : otaResult.OTA_RESULT_SUCCESS;
    }

    public void otaStop() {
        startMs = 0;
    }

    public void notifyWriteDataCompleted() {
    }

    public void otaGetResult(byte[] notifyValue) {
    }
}
