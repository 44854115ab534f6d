package com.talsaro.riding.person;

class PersonInfoDisplayReloadRunnable implements Runnable {
    final PersonInfoDisplayActivity_ activity;

    PersonInfoDisplayReloadRunnable(PersonInfoDisplayActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonInfoDisplayActivity_.callSuperShowRelativeNum(activity);
    }
}
