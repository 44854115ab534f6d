/*
 * Gets the BLE service binding for the bracelet service: on connect it stores the bound BLE
 * service on the owner and may connect to the saved device, and on disconnect it clears that
 * reference.
 */
package com.talsaro.riding.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talsaro.riding.common.AppConfig;

class BraceletServiceConnection implements ServiceConnection {
    final YDBraceletService service;

    BraceletServiceConnection(YDBraceletService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.service.bleService = ((BLEService.BleBinder) service).getService();
        // initialize() always runs first, and the && short-circuits, so the bound-device check and
        // connect happen only when initialize() returns true.
        if (this.service.bleService.initialize() && AppConfig.getInstance().isDeviceBound()) {
            this.service.bleService.connect(AppConfig.getInstance().getDeviceAddress());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        service.bleService = null;
    }
}
