package com.talsaro.riding.message;

class ContactListRefresher implements Runnable {
    final AddressBook_ activity;

    ContactListRefresher(AddressBook_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superRefreshContactList();
    }
}
