/*
 * Runnable that holds a list of users and, when run, passes it to the activity's showGroupedUsers.
 */
package com.talsaro.riding.person;

import java.util.List;

class NearbyListUpdateRunnable implements Runnable {
    final NearbyActivity_ activity;
    final List users;

    NearbyListUpdateRunnable(NearbyActivity_ activity, List users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void run() {
        activity.showGroupedUsers(users);
    }
}
