package com.talsaro.riding.run;

class WeekHealthRunnable implements Runnable {
    final WeekHealthActivity_ activity;
    final int weekCount;

    WeekHealthRunnable(WeekHealthActivity_ activity, int weekCount) {
        this.activity = activity;
        this.weekCount = weekCount;
    }

    @Override
    public void run() {
        WeekHealthActivity_.callSuperShowWeeks(activity, weekCount);
    }
}
