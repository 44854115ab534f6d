/*
 * Runnable that, when run, calls the activity's initView.
 */
package com.talsaro.riding.person;

class NearbyRefreshRunnable implements Runnable {
    final NearbyActivity_ activity;

    NearbyRefreshRunnable(NearbyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initView();
    }
}
