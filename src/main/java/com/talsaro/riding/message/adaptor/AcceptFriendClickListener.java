/*
 * Handles the accept button on a friend row by running an AcceptFriendTask off the UI thread.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;

import com.talsaro.riding.message.domain.Friend;

import org.androidannotations.api.BackgroundExecutor;

class AcceptFriendClickListener implements View.OnClickListener
{
    final FriendAdapter adapter;
    final Friend friend;

    AcceptFriendClickListener(FriendAdapter adapter, Friend friend)
    {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view goes along so the task can post its result back onto the UI thread.
        AcceptFriendTask task = new AcceptFriendTask(this, "", 0, "", v);
        BackgroundExecutor.execute(task);
    }
}
