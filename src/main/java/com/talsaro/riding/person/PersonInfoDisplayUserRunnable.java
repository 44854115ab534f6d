package com.talsaro.riding.person;

import com.talsaro.riding.common.domain.UserObject;

class PersonInfoDisplayUserRunnable implements Runnable {
    final PersonInfoDisplayActivity_ activity;
    final UserObject userObject;

    PersonInfoDisplayUserRunnable(PersonInfoDisplayActivity_ activity, UserObject userObject) {
        this.activity = activity;
        this.userObject = userObject;
    }

    @Override
    public void run() {
        PersonInfoDisplayActivity_.callSuperShowUserInfo(activity, userObject);
    }
}
