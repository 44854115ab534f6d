/*
 * Runnable that passes the position captured at construction to
 * DeviceControlActivity_.superUpdateDownloadProgress when it runs.
 */
package com.talsaro.riding.bracelet.dostyle;

class DownloadProgressRunnable implements Runnable {
    final DeviceControlActivity_ owner;
    final int position;

    DownloadProgressRunnable(DeviceControlActivity_ activity, int val) {
        owner = activity;
        position = val;
    }

    @Override
    public void run() {
        DeviceControlActivity_.superUpdateDownloadProgress(owner, position);
    }
}
