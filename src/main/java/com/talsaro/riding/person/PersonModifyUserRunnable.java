package com.talsaro.riding.person;

class PersonModifyUserRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyUserRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperOnThumbsLoaded(activity);
    }
}
