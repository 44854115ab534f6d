/*
 * Applies an accept-friend server reply on the UI thread: it drops the friend from the adapter's
 * list, refreshes the rows and shows a toast.
 */
package com.talsaro.riding.message.adaptor;

import android.widget.Toast;

import com.talsaro.riding.register.domain.BaseResult;

class AcceptFriendResultRunnable implements Runnable
{
    final AcceptFriendTask task;
    final BaseResult result;

    AcceptFriendResultRunnable(AcceptFriendTask task, BaseResult result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run()
    {
        String msg = "已通过好友请求";
        // A code of 11 switches to the alternate message, and the row is removed either way.
        if(result.getCode() == 11)
            msg = "已经是好友关系";
        task.clickListener.adapter.friends.remove(task.clickListener.friend);
        task.clickListener.adapter.notifyDataSetChanged();
        Toast.makeText (task.clickListener.adapter.context, msg, Toast.LENGTH_SHORT).show();
    }
}
