/*
 * Runnable that reloads the calendar's day cells on whatever thread runs it.
 */
package com.talsaro.riding.main;

class CalendarRefreshRunnable implements Runnable {
    final RunCalendar_ calendar;

    CalendarRefreshRunnable(RunCalendar_ calendar) {
        this.calendar = calendar;
    }

    @Override
    public void run() {
        calendar.loadDayCells();
    }
}
