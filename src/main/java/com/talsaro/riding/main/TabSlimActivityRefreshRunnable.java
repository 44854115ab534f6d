package com.talsaro.riding.main;

class TabSlimActivityRefreshRunnable implements Runnable {
    final com.talsaro.riding.main.TabSlimActivity_ activity;

    TabSlimActivityRefreshRunnable(com.talsaro.riding.main.TabSlimActivity_ activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        TabSlimActivity_.onLocationTimeout(activity);
    }
}
