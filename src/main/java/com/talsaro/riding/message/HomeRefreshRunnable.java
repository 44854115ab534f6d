/*
 * Wraps a call to the home activity's refreshHome so that the refresh can be queued as a Runnable.
 */
package com.talsaro.riding.message;

class HomeRefreshRunnable implements Runnable {
    final MsgHomeActivity_ activity;

    HomeRefreshRunnable(MsgHomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshHome();
    }
}
