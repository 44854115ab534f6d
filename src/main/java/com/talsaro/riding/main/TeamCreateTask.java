/*
 * Runs TeamCreateActivity_.createTeam in the background for the stored activity. The id, delay and
 * serial are passed to BackgroundExecutor.Task, and any Throwable is handed to the default
 * uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamCreateTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamCreateActivity_ activity;

    TeamCreateTask(TeamCreateActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute()
    {
        try
        {
            TeamCreateActivity_.createTeam(activity);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
