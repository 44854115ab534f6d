/*
 * Periodic TimerTask that polls the run device. When the link is down it finishes
 * DeviceRunActivity, and it then asks the device for data. While runDevice is null it does
 * nothing.
 */
package com.talsaro.riding.device;

import java.util.TimerTask;

class DeviceRunTimerTask extends TimerTask {
    final DeviceRunActivity activity;

    DeviceRunTimerTask(DeviceRunActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        if (activity.runDevice != null) {
            if (!activity.runDevice.isConnected()) {
                activity.finish();
            }
            activity.runDevice.requestData();
        }
    }
}
