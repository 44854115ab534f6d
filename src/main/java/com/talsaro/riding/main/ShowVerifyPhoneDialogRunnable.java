/*
 * Runs the base showVerifyPhoneDialog of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class ShowVerifyPhoneDialogRunnable implements Runnable {

    final GroupRunTab owner;

    ShowVerifyPhoneDialogRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowVerifyPhoneDialog();
    }
}
