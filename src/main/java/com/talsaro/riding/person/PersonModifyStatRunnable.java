package com.talsaro.riding.person;

class PersonModifyStatRunnable implements Runnable {
    final PersonModifyActivity_ activity;

    PersonModifyStatRunnable(PersonModifyActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonModifyActivity_.callSuperUploadPhotos(activity);
    }
}
