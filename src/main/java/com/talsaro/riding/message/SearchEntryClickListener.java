package com.talsaro.riding.message;

import android.view.View;

class SearchEntryClickListener implements View.OnClickListener {
    final AddFriendActivity_ activity;

    SearchEntryClickListener(AddFriendActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSearchUserClick();
    }
}
