/*
 * Runnable that holds an already loaded UserFollowList and, when run, passes it with its activity
 * to FriendListActivity_.invokeSuperShowFollowList.
 */
package com.talsaro.riding.person;

import com.talsaro.riding.person.domain.UserFollowList;

class FriendListUpdateRunnable implements Runnable {
    final FriendListActivity_ activity;
    final UserFollowList list;

    FriendListUpdateRunnable(FriendListActivity_ activity, UserFollowList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        FriendListActivity_.invokeSuperShowFollowList(activity, list);
    }
}
