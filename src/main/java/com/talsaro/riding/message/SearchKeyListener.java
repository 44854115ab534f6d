package com.talsaro.riding.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class SearchKeyListener implements View.OnKeyListener {
    final InviteCircleFriend activity;
    final EditText searchEdit;

    SearchKeyListener(InviteCircleFriend activity, EditText searchEdit) {
        this.activity = activity;
        this.searchEdit = searchEdit;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchFriends(searchEdit.getText().toString());
        }
        return false;
    }
}
