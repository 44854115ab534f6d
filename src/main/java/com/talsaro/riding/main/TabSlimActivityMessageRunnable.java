/*
 * Holds an activity and a message string so that TabSlimActivity_.showToast can be called with
 * them later, on whichever thread runs this.
 */
package com.talsaro.riding.main;

class TabSlimActivityMessageRunnable implements Runnable {
    final com.talsaro.riding.main.TabSlimActivity_ activity;
    final String message;

    TabSlimActivityMessageRunnable(com.talsaro.riding.main.TabSlimActivity_ activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        TabSlimActivity_.showToast(activity, message);
    }
}
