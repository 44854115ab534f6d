package com.talsaro.riding.person;

class FriendListIndexRunnable implements Runnable {
    final FriendListActivity_ activity;
    final int index;

    FriendListIndexRunnable(FriendListActivity_ activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperUpdateAddFollowStatus(activity, index);
    }
}
