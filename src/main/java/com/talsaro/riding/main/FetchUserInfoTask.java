package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class FetchUserInfoTask extends BackgroundExecutor.Task {

    final GroupRunTab owner;
    final String url;

    FetchUserInfoTask(GroupRunTab owner, String id, int delay, String serial, String url) {
        super(id, delay, serial);
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            this.owner.superShareMarathon(this.url);
        } catch (Throwable e) {
            Thread currentThread = Thread.currentThread();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            handler.uncaughtException(currentThread, e);
        }
    }
}
