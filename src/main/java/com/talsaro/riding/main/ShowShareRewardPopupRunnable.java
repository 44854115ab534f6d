/*
 * Runs the base showShareRewardPopup of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class ShowShareRewardPopupRunnable implements Runnable {

    final GroupRunTab owner;

    ShowShareRewardPopupRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowShareRewardPopup();
    }
}
