package com.talsaro.riding.person;

class PersonModifyLoadErrorRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyLoadErrorRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperShowLoadError(activity);
    }
}
