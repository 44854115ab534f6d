package com.talsaro.riding.person;

class PersonModifyLoadRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyLoadRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperFillViews(activity);
    }
}
