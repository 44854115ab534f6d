/*
 * Runs the base getSuccess of a GroupRunTab when the Handler executes it.
 */
package com.talsaro.riding.main;

class GetSuccessRunnable implements Runnable {

    final GroupRunTab owner;

    GetSuccessRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superGetSuccess();
    }
}
