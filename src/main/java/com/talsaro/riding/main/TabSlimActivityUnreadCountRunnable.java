/*
 * Keeps an activity and an int count so that a later run can pass both to
 * TabSlimActivity_.setUnreadCount.
 */
package com.talsaro.riding.main;

class TabSlimActivityUnreadCountRunnable implements Runnable {
    final com.talsaro.riding.main.TabSlimActivity_ activity;
    final int count;

    TabSlimActivityUnreadCountRunnable(com.talsaro.riding.main.TabSlimActivity_ activity, int count) {
        super();
        this.activity = activity;
        this.count = count;
    }

    public void run() {
        TabSlimActivity_.setUnreadCount(activity, count);
    }
}
