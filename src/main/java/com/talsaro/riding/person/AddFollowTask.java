/*
 * Background task that holds a user id plus an offset and limit, and passes all three with its
 * activity to FriendListActivity_.invokeSuperAddFollow when the executor runs it.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class AddFollowTask extends BackgroundExecutor.Task {
    final FriendListActivity_ activity;
    final int userId;
    final int offset;
    final int limit;

    AddFollowTask(FriendListActivity_ activity, String taskId, int delay, String group, int userId, int offset, int limit) {
        super(taskId, delay, group);
        this.activity = activity;
        this.userId = userId;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void execute() {
        try {
            FriendListActivity_.invokeSuperAddFollow(activity, userId, offset, limit);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught exception handler on the worker thread
            // instead of leaving execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
