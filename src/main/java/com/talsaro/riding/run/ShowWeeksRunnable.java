package com.talsaro.riding.run;

class ShowWeeksRunnable implements Runnable {
    final NewWeekHealthActivity_ activity;
    final int weekCount;

    ShowWeeksRunnable(NewWeekHealthActivity_ activity, int weekCount) {
        this.activity = activity;
        this.weekCount = weekCount;
    }

    @Override
    public void run() {
        NewWeekHealthActivity_.callSuperShowWeeks(activity, weekCount);
    }
}
