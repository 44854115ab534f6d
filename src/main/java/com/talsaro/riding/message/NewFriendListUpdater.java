/*
 * Holds a list and hands it to the new-friend activity's showNewFriends when run, so a loaded
 * result can be displayed later.
 */
package com.talsaro.riding.message;

import java.util.List;

class NewFriendListUpdater implements Runnable {
    final NewFriendActivity_ activity;
    final List items;

    NewFriendListUpdater(NewFriendActivity_ activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.showNewFriends(items);
    }
}
