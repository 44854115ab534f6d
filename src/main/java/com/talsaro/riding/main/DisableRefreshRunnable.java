/*
 * Runs the base disableRefresh of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class DisableRefreshRunnable implements Runnable {

    final GroupRunTab owner;

    DisableRefreshRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superDisableRefresh();
    }
}
