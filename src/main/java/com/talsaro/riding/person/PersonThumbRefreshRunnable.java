package com.talsaro.riding.person;

class PersonThumbRefreshRunnable implements Runnable {
    final PersonThumbActivity_ activity;

    PersonThumbRefreshRunnable(PersonThumbActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonThumbActivity_.callSuperShowPhotos(activity);
    }
}
