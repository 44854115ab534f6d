/*
 * Forwards an invite tap on a friend row to the adapter's OnInviteActionListener, with the user id
 * and position captured when the row was bound; without a listener the tap does nothing.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;

class InviteFriendClickListener implements View.OnClickListener
{
    final InviteAdapter adapter;
    final int userId;
    final int position;

    public InviteFriendClickListener(InviteAdapter adapter, int userId, int position)
    {
        this.adapter = adapter;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.actionListener != null){
            adapter.actionListener.onInviteFriend(userId, position);
        }
    }
}
