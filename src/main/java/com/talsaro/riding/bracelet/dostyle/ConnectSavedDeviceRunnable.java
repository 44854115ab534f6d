/*
 * Runnable that calls DeviceControlActivity_.superConnectSavedDevice on the activity it was built
 * with, so the call can be posted and run later.
 */
package com.talsaro.riding.bracelet.dostyle;

class ConnectSavedDeviceRunnable implements Runnable {
    final DeviceControlActivity_ owner;

    ConnectSavedDeviceRunnable(DeviceControlActivity_ activity) {
        owner = activity;
    }

    @Override
    public void run() {
        DeviceControlActivity_.superConnectSavedDevice(owner);
    }
}
