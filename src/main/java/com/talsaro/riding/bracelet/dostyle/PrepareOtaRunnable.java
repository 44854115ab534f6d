/*
 * Runnable that calls DeviceControlActivity_.superPrepareOta on the activity it holds when run.
 */
package com.talsaro.riding.bracelet.dostyle;

class PrepareOtaRunnable implements Runnable {
    final DeviceControlActivity_ owner;

    PrepareOtaRunnable(DeviceControlActivity_ deviceControlActivity) {
        owner = deviceControlActivity;
    }

    @Override
    public void run() {
        DeviceControlActivity_.superPrepareOta(owner);
    }
}
