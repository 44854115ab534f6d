/*
 * Runnable that calls the owning GroupRunTab's superHideShareButtonIfNoTitle when it is run.
 */
package com.talsaro.riding.main;

class HideShareButtonRunnable implements Runnable {
    final GroupRunTab owner;

    HideShareButtonRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superHideShareButtonIfNoTitle();
    }
}
