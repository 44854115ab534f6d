/*
 * Task that runs TeamPasswordActivity_.runQuitTeam on a BackgroundExecutor thread. It forwards id,
 * delay and serial to Task and routes any Throwable to the default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamPasswordTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamPasswordActivity_ activity;

    TeamPasswordTask(TeamPasswordActivity_ activity, String id, int delay, String serial)
    {
        super(id, delay, serial);
        this.activity = activity;
    }

    public void execute()
    {
        try
        {
            TeamPasswordActivity_.runQuitTeam(activity);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
