package com.talsaro.riding.message;

import org.androidannotations.api.BackgroundExecutor;

class FollowUserTask extends BackgroundExecutor.Task {
    final AddressBook_ activity;
    final int sbjId;
    final int objId;
    final int position;

    FollowUserTask(AddressBook_ activity, String id, int delay, String tag, int sbjId, int objId, int position) {
        super(id, delay, tag);
        this.activity = activity;
        this.sbjId = sbjId;
        this.objId = objId;
        this.position = position;
    }

    @Override
    public void execute() {
        try {
            activity.superFollowUser(sbjId, objId, position);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
