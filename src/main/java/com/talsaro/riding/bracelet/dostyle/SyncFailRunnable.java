package com.talsaro.riding.bracelet.dostyle;

class SyncFailRunnable implements Runnable {
    final DeviceControlActivity_ owner;

    SyncFailRunnable(DeviceControlActivity_ deviceControlActivity) {
        owner = deviceControlActivity;
    }

    @Override
    public void run() {
        DeviceControlActivity_.superPrepareOta(owner);
    }
}
