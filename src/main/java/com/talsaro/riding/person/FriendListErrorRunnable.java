package com.talsaro.riding.person;

class FriendListErrorRunnable implements Runnable {
    final FriendListActivity_ activity;

    FriendListErrorRunnable(FriendListActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperShowLoadError(activity);
    }
}
