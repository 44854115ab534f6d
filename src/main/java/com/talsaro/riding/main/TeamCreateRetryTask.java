/*
 * BackgroundExecutor task that calls TeamCreateActivity_.loadTeamInfo for the held activity. Id,
 * delay and serial go to the Task superclass, and a Throwable from the load goes to the default
 * uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamCreateRetryTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamCreateActivity_ activity;

    TeamCreateRetryTask(TeamCreateActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute()
    {
        try
        {
            TeamCreateActivity_.loadTeamInfo(activity);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
