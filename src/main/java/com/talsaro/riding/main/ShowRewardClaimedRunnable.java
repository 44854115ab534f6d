/*
 * Carries two ints to the main thread for the base showRewardClaimed.
 */
package com.talsaro.riding.main;

class ShowRewardClaimedRunnable implements Runnable {

    final GroupRunTab owner;
    /**
     * x is stepCount and y is distance, as passed by GroupRunTab.showRewardClaimed.
     */
    final int x;
    final int y;

    ShowRewardClaimedRunnable(GroupRunTab owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.owner.superShowRewardClaimed(x, y);
    }
}
