package com.talsaro.riding.person;

class PersonModifyListRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyListRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperFinishActivity(activity);
    }
}
