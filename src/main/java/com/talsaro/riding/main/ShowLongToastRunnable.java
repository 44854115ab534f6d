/*
 * Holds one message and shows it through the base showLongToast when the main-thread Handler runs
 * it.
 */
package com.talsaro.riding.main;

class ShowLongToastRunnable implements Runnable {

    final GroupRunTab owner;
    final String text;

    ShowLongToastRunnable(GroupRunTab owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.superShowLongToast(this.text);
    }
}
