/*
 * Handles the disconnect confirmation dialog: the right button announces a GATT disconnect, clears
 * the stored binding flag and device address, announces a device disconnect, and closes the
 * settings screen.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Intent;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;

class DisconnectCallback implements SportsDialog.SportsDialogListener {

    final DostyleSetting settings;


    DisconnectCallback(DostyleSetting settings) {
        this.settings = settings;
    }


    @Override
    public void onRightClick() {
        settings.sendBroadcast(new Intent("com.talsaro.sport.bluetooth.le.ACTION_GATT_DISCONNECTED"));
        AppConfig.getInstance().setDeviceBound(false);
        AppConfig.getInstance().setDeviceAddress("");
        settings.sendBroadcast(new Intent("action_device_disconnect"));
        // Finishing comes last, so both broadcasts go out and the stored binding is cleared before
        // the screen closes.
        settings.finish();
    }


    @Override
    public void onLeftClick() {
    }
}
