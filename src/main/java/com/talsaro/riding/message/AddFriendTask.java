/*
 * Runs the activity's superLoadMaybeFriends as a BackgroundExecutor task with an id, delay and
 * tag. Anything it throws goes to the default uncaught-exception handler, so an error on the
 * worker thread is not dropped silently.
 */
package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class AddFriendTask extends BackgroundExecutor.Task {
    final AddFriendActivity_ activity;

    AddFriendTask(AddFriendActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.superLoadMaybeFriends();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
