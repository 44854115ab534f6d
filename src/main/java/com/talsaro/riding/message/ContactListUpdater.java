package com.talsaro.riding.message;

import com.talsaro.riding.message.domain.ContactInfo;

import java.util.List;

class ContactListUpdater implements Runnable {
    final AddressBook_ activity;
    final List<ContactInfo> contacts;

    ContactListUpdater(AddressBook_ activity, List<ContactInfo> contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        activity.superShowContacts(contacts);
    }
}
