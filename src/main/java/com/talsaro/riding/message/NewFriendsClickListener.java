package com.talsaro.riding.message;

import android.view.View;

class NewFriendsClickListener implements View.OnClickListener {
    final MsgHomeActivity_ activity;

    NewFriendsClickListener(MsgHomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onNewFriendsClick();
    }
}
