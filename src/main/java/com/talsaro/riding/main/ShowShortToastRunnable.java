/*
 * Holds one message and shows it through the base showShortToast when the main-thread Handler runs
 * it.
 */
package com.talsaro.riding.main;

class ShowShortToastRunnable implements Runnable {

    final GroupRunTab owner;
    final String text;

    ShowShortToastRunnable(GroupRunTab owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.superShowShortToast(this.text);
    }
}
