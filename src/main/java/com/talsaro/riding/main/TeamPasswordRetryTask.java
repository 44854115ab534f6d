/*
 * Calls TeamPasswordActivity_.runBeginRide as a BackgroundExecutor task for the held activity. The
 * id, delay and serial go to the superclass, and any Throwable from the call is passed to the
 * default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamPasswordRetryTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamPasswordActivity_ activity;

    TeamPasswordRetryTask(TeamPasswordActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute()
    {
        try
        {
            TeamPasswordActivity_.runBeginRide(activity);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
