/*
 * Runs the base showShareDialog of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class ShowShareDialogRunnable implements Runnable {

    final GroupRunTab owner;

    ShowShareDialogRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowShareDialog();
    }
}
