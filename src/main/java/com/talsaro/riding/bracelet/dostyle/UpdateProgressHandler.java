/*
 * Handles the messages that OTA progress polling and the GATT callback send to the activity. Type
 * 1 carries an int array whose first three slots become percent, bits per second and elapsed
 * seconds. Type 2 carries an error text, and other message types are ignored.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talsaro.riding.R;
import com.talsaro.riding.common.YDLog;

class UpdateProgressHandler extends Handler {
    final DeviceControlActivity owner;
    /**
     * Last values received; in this class they are only read for logging.
     */
    int progress = 0;
    int bitsPerSecond = 0;
    int elapsedSeconds = 0;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread. Because
     * handleMessage touches views, this must be created on the UI thread.
     */
    UpdateProgressHandler(DeviceControlActivity deviceControlActivity) {
        super();
        owner = deviceControlActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1: {
                    Bundle b = msg.getData();
                    int[] thisValue = b.getIntArray("UPDATE_DATA");
                    progress = thisValue[0];
                    bitsPerSecond = thisValue[1];
                    elapsedSeconds = thisValue[2];
                    YDLog.debug(DeviceControlActivity.TAG, "per:" + progress + " bps:" + bitsPerSecond + " time:" + elapsedSeconds);
                    // At 100 percent or more, the bar is filled, the finish text is shown and
                    // isOtaRunning is cleared.
                    if (progress < 100) {
                        owner.progressBar.setProgress(progress);
                    } else {
                        owner.progressBar.setProgress(progress);
                        owner.romStatusView.setText(owner.getString(R.string.jd_device_update_finish));
                        YDLog.info(DeviceControlActivity.TAG, "Update Success");
                        owner.isOtaRunning = false;
                        owner.otaFailed = true;
                    }
                    break;
                }
                case 2: {
                    // The failure text gets a prefix and is shown in the status view; isOtaRunning
                    // is cleared here as on success.
                    String message = "Update Fail: " + msg.getData().getString("ERROR_CODE");
                    YDLog.info(DeviceControlActivity.TAG, message);
                    owner.romStatusView.setText(message);
                    owner.isOtaRunning = false;
                    break;
                }
            }
        }
    }
}
