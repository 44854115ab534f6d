/*
 * Button handler for the scan screen's enable-Bluetooth dialog. The right button opens the system
 * prompt, whose answer comes back to onActivityResult under requestCode, and the left button,
 * which that dialog hides, does nothing.
 */
package com.talsaro.riding.device;

import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;

class ScanEnableListener implements SportsDialog.SportsDialogListener {

    final DeviceScanActivity activity;

    final int requestCode;

    ScanEnableListener(DeviceScanActivity arg1, int arg2) {
        activity = arg1;
        requestCode = arg2;
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    public void onLeftClick() {

    }
}
