/*
 * Background task that reloads the calendar's day cells off the UI thread, passing any throwable
 * to the default uncaught exception handler instead of dropping it.
 */
package com.talsaro.riding.main;

import org.androidannotations.api.BackgroundExecutor;

class CalendarLoadTask extends BackgroundExecutor.Task {
    final RunCalendar_ calendar;

    CalendarLoadTask(RunCalendar_ calendar, String id, int delay, String serial) {
        super(id, delay, serial);
        this.calendar = calendar;
    }

    @Override
    public void execute() {
        try {
            calendar.loadDayCells();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
