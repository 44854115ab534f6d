/*
 * Background task that passes its offset and limit to
 * FriendListActivity_.invokeSuperLoadFollowPage, so one page of the follow list loads off the
 * caller's thread.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class FriendListPageTask extends BackgroundExecutor.Task {
    final FriendListActivity_ activity;
    final int offset;
    final int limit;

    FriendListPageTask(FriendListActivity_ activity, String taskId, int delay, String group, int offset, int limit) {
        super(taskId, delay, group);
        this.activity = activity;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void execute() {
        try {
            FriendListActivity_.invokeSuperLoadFollowPage(activity, offset, limit);
        } catch (Throwable e) {
            // Any Throwable goes to the default uncaught exception handler instead of leaving
            // execute.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
