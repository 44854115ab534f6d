package com.talsaro.riding.person;

class FriendListSelectRunnable implements Runnable {
    final FriendListActivity_ activity;
    final int index;

    FriendListSelectRunnable(FriendListActivity_ activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperUpdateCancelFollowStatus(activity, index);
    }
}
