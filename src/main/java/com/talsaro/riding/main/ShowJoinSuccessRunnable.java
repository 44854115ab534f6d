/*
 * Runs the base showJoinSuccess of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class ShowJoinSuccessRunnable implements Runnable {

    final GroupRunTab owner;

    ShowJoinSuccessRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowJoinSuccess();
    }
}
