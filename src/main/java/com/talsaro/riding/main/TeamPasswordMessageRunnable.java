/*
 * Runnable that carries a message to TeamPasswordActivity_.runToast, together with the activity it
 * was built with, and makes that call when run.
 */
package com.talsaro.riding.main;

class TeamPasswordMessageRunnable
    implements Runnable
{

    final TeamPasswordActivity_ activity;
    final String message;

    TeamPasswordMessageRunnable(TeamPasswordActivity_ activity, String message)
    {
        super();
        this.activity = activity;
        this.message = message;
    }

    public void run()
    {
        TeamPasswordActivity_.runToast(activity, message);
    }
}
