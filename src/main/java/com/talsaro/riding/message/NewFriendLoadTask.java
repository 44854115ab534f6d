/*
 * Runs the activity's loadNewFriends as a BackgroundExecutor task with an id, delay and tag.
 * Anything it throws goes to the default uncaught-exception handler instead of vanishing on the
 * worker thread.
 */
package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class NewFriendLoadTask extends BackgroundExecutor.Task {
    final NewFriendActivity_ activity;

    NewFriendLoadTask(NewFriendActivity_ activity, String id, int delay, String tag) {
        super(id, delay, tag);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            activity.loadNewFriends();
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
