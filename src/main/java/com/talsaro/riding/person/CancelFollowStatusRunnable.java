/*
 * Runnable that holds a list index and, when run, passes it with its activity to
 * FriendListActivity_.invokeSuperUpdateCancelFollowStatus.
 */
package com.talsaro.riding.person;

class CancelFollowStatusRunnable implements Runnable {
    final FriendListActivity_ activity;
    final int index;

    CancelFollowStatusRunnable(FriendListActivity_ activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperUpdateCancelFollowStatus(activity, index);
    }
}
