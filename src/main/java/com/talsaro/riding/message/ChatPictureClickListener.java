package com.talsaro.riding.message;

import android.view.View;

class ChatPictureClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatPictureClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectPicFromLocal();
    }
}
