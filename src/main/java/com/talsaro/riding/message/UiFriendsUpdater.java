package com.talsaro.riding.message;

import com.talsaro.riding.common.domain.UserObject;

import java.util.List;

class UiFriendsUpdater implements Runnable {
    final AddFriendActivity_ activity;
    final List<UserObject> friends;

    UiFriendsUpdater(AddFriendActivity_ activity, List<UserObject> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public void run() {
        // runs the superclass implementation, not the posting override
        activity.superShowMaybeFriends(friends);
    }
}
