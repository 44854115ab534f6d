package com.talsaro.riding.message;

import android.view.View;
import android.widget.AdapterView;

class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    final MsgHomeActivity_ activity;

    ConversationItemClickListener(MsgHomeActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(position);
    }
}
