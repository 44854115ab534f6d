/*
 * Notifies both the day grid adapter and the run list adapter that their data changed, then hides
 * the loading indicator.
 */
package com.talsaro.riding.main;

class RunCalendarRefreshTask implements Runnable {
    final RunCalendar calendar;
    
    RunCalendarRefreshTask(RunCalendar calendar) {
        this.calendar = calendar;
    }
    
    @Override
    public void run() {
        calendar.dayAdapter.notifyDataSetChanged();
        calendar.listAdapter.notifyDataSetChanged();
        calendar.hideLoading();
    }
}
