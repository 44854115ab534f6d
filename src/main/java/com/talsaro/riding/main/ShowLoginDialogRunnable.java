/*
 * Runs the base showLoginDialog of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class ShowLoginDialogRunnable implements Runnable {

    final GroupRunTab owner;

    ShowLoginDialogRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowLoginDialog();
    }
}
