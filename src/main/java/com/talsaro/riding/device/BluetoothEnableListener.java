/*
 * Handles the two buttons of a SportsDialog shown by DeviceActivity: the right button asks the
 * system to turn Bluetooth on and reports back under the stored request code, and the left button
 * does nothing.
 */
package com.talsaro.riding.device;

import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;

class BluetoothEnableListener implements SportsDialog.SportsDialogListener {

    final DeviceActivity activity;

    final int requestCode;

    BluetoothEnableListener(DeviceActivity arg1, int arg2) {
        activity = arg1;
        requestCode = arg2;
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftClick() {

    }
}
