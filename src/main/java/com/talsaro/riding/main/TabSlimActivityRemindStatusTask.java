package com.talsaro.riding.main;

class TabSlimActivityRemindStatusTask extends org.androidannotations.api.BackgroundExecutor.Task {
    final com.talsaro.riding.main.TabSlimActivity_ activity;
    final int first;
    final int second;

    TabSlimActivityRemindStatusTask(com.talsaro.riding.main.TabSlimActivity_ activity, String id, int delay, String serial, int first, int second) {
        super(id, delay, serial);
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    public void execute() {
        try {
            TabSlimActivity_.updateRemindStatus(activity, first, second);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
