package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.common.YDLog;

/**
 * Runnable that writes one of two debug log lines under the activity's TAG, chosen by the
 * supported flag fixed at construction.
 */
class SupportResultLogRunnable implements Runnable {
    final DeviceControlActivity owner;
    final boolean supported;

    SupportResultLogRunnable(DeviceControlActivity activity, boolean z) {
        owner = activity;
        supported = z;
    }

    @Override
    public void run() {
        if (supported) {
            YDLog.debug(DeviceControlActivity.TAG, "支持");
        } else {
            YDLog.debug(DeviceControlActivity.TAG, "不支持");
        }
    }
}
