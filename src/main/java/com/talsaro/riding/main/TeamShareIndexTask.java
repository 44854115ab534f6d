/*
 * BackgroundExecutor task that calls TeamShareActivity_.loadDistances with the two ints, first and
 * second, captured at construction. Id, delay and serial go to the Task superclass, and any
 * Throwable goes to the default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamShareIndexTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamShareActivity_ activity;
    final int first;
    final int second;

    TeamShareIndexTask(TeamShareActivity_ activity, String id, int delay, String serial, int first, int second)
    {
        super(id, delay, serial);
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    public void execute()
    {
        try
        {
            TeamShareActivity_.loadDistances(activity, first, second);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
