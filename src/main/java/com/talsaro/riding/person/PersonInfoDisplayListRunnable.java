package com.talsaro.riding.person;

import java.util.List;

class PersonInfoDisplayListRunnable implements Runnable {
    final PersonInfoDisplayActivity_ activity;
    final List<Integer> friendUserIds;

    PersonInfoDisplayListRunnable(PersonInfoDisplayActivity_ activity, List<Integer> friendUserIds) {
        this.activity = activity;
        this.friendUserIds = friendUserIds;
    }

    @Override
    public void run() {
        PersonInfoDisplayActivity_.callSuperUpdateFriendsVisibility(activity, friendUserIds);
    }
}
