/*
 * Runnable that holds a list index and, when run, passes it with its activity to
 * FriendListActivity_.invokeSuperUpdateAddFollowStatus.
 */
package com.talsaro.riding.person;

class AddFollowStatusRunnable implements Runnable {
    final FriendListActivity_ activity;
    final int index;

    AddFollowStatusRunnable(FriendListActivity_ activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperUpdateAddFollowStatus(activity, index);
    }
}
