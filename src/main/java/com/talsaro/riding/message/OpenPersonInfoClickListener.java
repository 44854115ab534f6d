/*
 * Opens the profile screen for whoever sent the message at the stored adapter position. The
 * sender's id is passed under PersonInfoDisplayActivity_.STR_USER_ID_EXTRA.
 */
package com.talsaro.riding.message;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.talsaro.riding.person.PersonInfoDisplayActivity_;

class OpenPersonInfoClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    OpenPersonInfoClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The message is fetched at click time, so it is whatever the adapter holds at that
        // position now.
        final EMMessage emMessage = adapter.getMessage(position);
        // Nothing opens when the logged-in user sent the message, or when the logged-in user is
        // "admin" in any letter case. getCurrentUser must be non-null, or equals throws.
        if(EMChatManager.getInstance().getCurrentUser().equals(emMessage.getFrom())||EMChatManager.getInstance().getCurrentUser().equalsIgnoreCase("admin")){
            return;
        }

        Intent intent = new Intent();
        intent.setClass(adapter.context, PersonInfoDisplayActivity_.class);
        intent.putExtra(PersonInfoDisplayActivity_.STR_USER_ID_EXTRA, emMessage.getFrom());
        adapter.activity.startActivity(intent);
    }
}
