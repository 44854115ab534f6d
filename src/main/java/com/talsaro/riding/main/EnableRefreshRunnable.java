/*
 * Runs the base enableRefresh of a GroupRunTab when the main-thread Handler reaches it.
 */
package com.talsaro.riding.main;

class EnableRefreshRunnable implements Runnable {

    final GroupRunTab owner;

    EnableRefreshRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superEnableRefresh();
    }
}
