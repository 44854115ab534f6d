package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class WalletLoadTask extends BackgroundExecutor.Task {
    final WalletActivity_ activity;

    WalletLoadTask(WalletActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            WalletActivity_.runLoadReward(activity);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
