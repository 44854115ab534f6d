/*
 * Runs the base hideAllState of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class HideAllStateRunnable implements Runnable {

    final GroupRunTab owner;

    HideAllStateRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superHideAllState();
    }
}
