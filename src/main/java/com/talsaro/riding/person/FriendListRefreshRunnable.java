/*
 * Runnable that, when run, calls FriendListActivity_.invokeSuperShowEmptyHint for its activity.
 */
package com.talsaro.riding.person;

class FriendListRefreshRunnable implements Runnable {
    final FriendListActivity_ activity;

    FriendListRefreshRunnable(FriendListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperShowEmptyHint(activity);
    }
}
