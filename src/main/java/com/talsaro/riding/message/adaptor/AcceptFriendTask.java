/*
 * Runs the background half of accepting a friend request. It calls verifyAddFriend with the row's
 * user and friend ids, then posts an AcceptFriendResultRunnable through the clicked view so the
 * list update runs on the UI thread.
 */
package com.talsaro.riding.message.adaptor;

import android.view.View;

import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.api.BackgroundExecutor;

class AcceptFriendTask extends BackgroundExecutor.Task
{
    final AcceptFriendClickListener clickListener;
    final View view;

    AcceptFriendTask(AcceptFriendClickListener clickListener, String id, int serial, String tag, View view)
    {
        super(id, serial, tag);

        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void execute()
    {
        try
        {
            BaseResult result = clickListener.adapter.personCallback.verifyAddFriend(clickListener.friend.getUser_id(),
                    clickListener.friend.getFriend_user_id());

            view.post(new AcceptFriendResultRunnable(this, result));
        }
        catch (Throwable e)
        {
            // Any failure, including one from the call itself, goes to the default
            // uncaught-exception handler rather than being swallowed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
