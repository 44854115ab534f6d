package com.talsaro.riding.bracelet.dostyle;

class SyncOverRunnable implements Runnable {
    final DeviceControlActivity_ owner;

    SyncOverRunnable(DeviceControlActivity_ activity) {
        owner = activity;
    }

    @Override
    public void run() {
        DeviceControlActivity_.superConnectSavedDevice(owner);
    }
}
