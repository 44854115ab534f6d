package com.talsaro.riding.message;

import com.talsaro.riding.common.domain.UserObject;

import java.util.List;

class SearchResultUpdater implements Runnable {
    final SearchUserActivity_ activity;
    final List<UserObject> users;
    final boolean lastPage;

    SearchResultUpdater(SearchUserActivity_ activity, List<UserObject> users, boolean lastPage) {
        this.activity = activity;
        this.users = users;
        this.lastPage = lastPage;
    }

    @Override
    public void run() {
        activity.superShowUsers(users, lastPage);
    }
}
