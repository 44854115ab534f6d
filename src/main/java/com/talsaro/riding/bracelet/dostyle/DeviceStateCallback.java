/*
 * Handles the firmware update confirmation dialog by starting an update on whichever connection
 * matches the configured device type. Type 1 uses the shared bracelet manager and type 3 the
 * screen's own connection; any other type, or the left button, does nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;

class DeviceStateCallback implements SportsDialog.SportsDialogListener {

    final DostyleSetting settings;


    DeviceStateCallback(DostyleSetting settings) {
        this.settings = settings;
    }


    @Override
    public void onRightClick() {
        switch (AppConfig.getInstance().getDeviceType()) {
            case 1:
                try {
                    // For type 1 the calling thread blocks for 500 ms before the update starts; if
                    // interrupted, it logs the trace and still starts the update.
                    Thread.sleep(500L);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }

                BraceletManager.getInstance().startFirmwareUpdate();
                break;

            case 3:
                settings.braceletConnection.startFirmwareUpdate();
                break;

            default:
                break;
        }
    }


    @Override
    public void onLeftClick() {
    }
}
