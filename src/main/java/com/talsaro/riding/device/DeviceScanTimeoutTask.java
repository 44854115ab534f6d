/*
 * Posted ten seconds into classic discovery, it switches the list to scan state 1 without
 * cancelling discovery.
 */
package com.talsaro.riding.device;

class DeviceScanTimeoutTask implements Runnable {

    final DeviceScanActivity activity;

    DeviceScanTimeoutTask(DeviceScanActivity arg1) {
        activity = arg1;
    }

    @Override
    public void run() {
        activity.deviceAdapter.setScanState(1);
    }
}
