package com.talsaro.riding.message;

import android.view.View;

class AddressBookEntryClickListener implements View.OnClickListener {
    final AddFriendActivity_ activity;

    AddressBookEntryClickListener(AddFriendActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddressBookClick();
    }
}
