package com.talsaro.riding.person;

class PersonModifyRefreshRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyRefreshRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperFinishWithResult(activity);
    }
}
