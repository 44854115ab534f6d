/*
 * BackgroundExecutor task that calls TeamPasswordActivity_.runJoinTeam with the activity and the
 * index captured at construction. The id, delay and serial pass to the Task superclass, and any
 * Throwable from the join goes to the default uncaught exception handler.
 */
package com.talsaro.riding.main;

class TeamPasswordIndexTask extends org.androidannotations.api.BackgroundExecutor.Task {

    final TeamPasswordActivity_ activity;
    final int index;

    TeamPasswordIndexTask(TeamPasswordActivity_ activity, String id, int delay, String serial, int index)
    {
        super(id, delay, serial);
        this.activity = activity;
        this.index = index;
    }

    public void execute()
    {
        try
        {
            TeamPasswordActivity_.runJoinTeam(activity, index);
        }
        catch (Throwable throwable)
        {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
