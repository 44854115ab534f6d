package com.talsaro.riding.person;

class PersonInfoDisplayFollowRunnable implements Runnable {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoDisplayFollowRunnable(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonInfoDisplayActivity_.callSuperShowFollowResult(activity);
    }
}
