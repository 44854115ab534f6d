/*
 * Wraps an activity and a NotifyResult in a Runnable, so the call to
 * TabSlimActivity_.showChallengeDialog with those two values can be queued and made later by
 * whatever thread runs it.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.main.domain.NotifyResult;

class TabSlimActivityChallengeDialogRunnable implements Runnable {
    final com.talsaro.riding.main.TabSlimActivity_ activity;
    final NotifyResult result;

    TabSlimActivityChallengeDialogRunnable(com.talsaro.riding.main.TabSlimActivity_ activity, NotifyResult result) {
        super();
        this.activity = activity;
        this.result = result;
    }

    public void run() {
        TabSlimActivity_.showChallengeDialog(activity, result);
    }
}
