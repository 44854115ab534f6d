package com.talsaro.riding.main;

import com.talsaro.riding.main.domain.NotifyResult;

class TabSlimActivityResultRunnable implements Runnable {
    final com.talsaro.riding.main.TabSlimActivity_ activity;
    final NotifyResult result;

    TabSlimActivityResultRunnable(com.talsaro.riding.main.TabSlimActivity_ activity, NotifyResult result) {
        super();
        this.activity = activity;
        this.result = result;
    }

    public void run() {
        TabSlimActivity_.showChallengeDialog(activity, result);
    }
}
