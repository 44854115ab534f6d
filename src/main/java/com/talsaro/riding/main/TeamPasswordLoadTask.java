/*
 * Background task that calls TeamPasswordActivity_.runPollTeamStatus for the stored activity. Its
 * scheduling values id, delay and serial go to BackgroundExecutor.Task, and a Throwable is handed
 * to the default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamPasswordLoadTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamPasswordActivity_ activity;

    TeamPasswordLoadTask(TeamPasswordActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute()
    {
        try
        {
            TeamPasswordActivity_.runPollTeamStatus(activity);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
