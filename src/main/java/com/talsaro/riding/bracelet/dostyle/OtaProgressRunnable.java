/*
 * Polls OTA progress every 100 ms for as long as the owner's isConnecting flag stays false. Each
 * success sends the filled int array as message type 1 under UPDATE_DATA. Any other result stops
 * the OTA, sets isConnecting so the loop ends, and sends type 2 with a description of the result.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.quintic.libota.bleGlobalVariables;

class OtaProgressRunnable implements Runnable {
    final DeviceControlActivity owner;

    OtaProgressRunnable(DeviceControlActivity activity) {
        owner = activity;
    }

    @Override
    public void run() {
        // UpdateProgressHandler reads the first three slots as percent, bits per second and
        // elapsed seconds.
        int[] val = new int[8];
        while (!owner.isConnecting) {
        	try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
            if (!Thread.currentThread().isInterrupted()) {
                bleGlobalVariables.otaResult result = owner.ota.otaGetProcess(val);
                if (result == bleGlobalVariables.otaResult.OTA_RESULT_SUCCESS) {
                    owner.sendIntArrayMessage(1, "UPDATE_DATA", val);
                } else {
                    owner.ota.otaStop();
                    owner.isConnecting = true;
                    owner.sendStringMessage(2, "ERROR_CODE", DeviceControlActivity.describeOtaResult(result));
                }
            }
        }
    }
}
