package com.talsaro.riding.person;

class PersonModifyErrorRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyErrorRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperShowSaveError(activity);
    }
}
