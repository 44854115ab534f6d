/*
 * Runnable that, when run, calls TabSlimActivity_.onLocationTimeout for the activity it was built
 * with; it holds no other state.
 */
package com.talsaro.riding.main;

class TabSlimActivityLocationTimeoutRunnable implements Runnable {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivityLocationTimeoutRunnable(com.talsaro.riding.main.TabSlimActivity_ activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        TabSlimActivity_.onLocationTimeout(activity);
    }
}
