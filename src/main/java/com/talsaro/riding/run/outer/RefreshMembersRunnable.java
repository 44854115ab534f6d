/*
 * Wraps superRefreshMembers on the held activity in a Runnable so the refresh can be posted.
 */
package com.talsaro.riding.run.outer;

class RefreshMembersRunnable implements Runnable {
    final RunningActivity_ activity;

    RefreshMembersRunnable(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superRefreshMembers();
    }
}
