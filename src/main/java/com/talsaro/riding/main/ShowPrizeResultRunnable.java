/*
 * Carries two ints to the main thread for the base showPrizeResult.
 */
package com.talsaro.riding.main;

class ShowPrizeResultRunnable implements Runnable {

    final GroupRunTab owner;
    /**
     * x is distance and y is index, as passed by GroupRunTab.showPrizeResult.
     */
    final int x;
    final int y;

    ShowPrizeResultRunnable(GroupRunTab owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.owner.superShowPrizeResult(x, y);
    }
}
