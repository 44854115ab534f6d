package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class AdLoadTask extends BackgroundExecutor.Task {
    final GroupRunTab owner;

    AdLoadTask(GroupRunTab owner, String str, int i, String str2) {
        super(str, i, str2);
        this.owner = owner;
    }

    @Override
    public void execute() {
        try {
            GroupRunTab.access$9700(this.owner);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
