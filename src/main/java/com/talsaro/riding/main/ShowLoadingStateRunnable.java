/*
 * Runnable that calls the owning GroupRunTab's superShowLoadingState when it is run.
 */
package com.talsaro.riding.main;

class ShowLoadingStateRunnable implements Runnable {
    final GroupRunTab owner;

    ShowLoadingStateRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superShowLoadingState();
    }
}
