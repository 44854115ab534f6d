package com.talsaro.riding.person;

class PersonInfoDisplayRefreshRunnable implements Runnable {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoDisplayRefreshRunnable(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonInfoDisplayActivity_.callSuperShowFollowedState(activity);
    }
}
