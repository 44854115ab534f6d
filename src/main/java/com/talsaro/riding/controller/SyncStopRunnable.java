/*
 * Runnable that stops the helper's bicycle and daemon sync objects, skipping any that are null;
 * the daemon one is stopped with true, and both fields are nulled after stopping.
 */
package com.talsaro.riding.controller;

class SyncStopRunnable implements Runnable {
    final DataSyncHelper helper;

    SyncStopRunnable(DataSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (helper.bicycleSync != null) {
            helper.bicycleSync.stop();
            helper.bicycleSync = null;
        }
        if (helper.daemonSync != null) {
            helper.daemonSync.stop(true);
            helper.daemonSync = null;
        }
    }
}
