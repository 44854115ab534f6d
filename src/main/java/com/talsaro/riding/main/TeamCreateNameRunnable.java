/*
 * Runnable holding an activity and a text, which it passes to TeamCreateActivity_.showName when
 * run.
 */
package com.talsaro.riding.main;

class TeamCreateNameRunnable
    implements Runnable
{

    final TeamCreateActivity_ activity;
    final String text;

    TeamCreateNameRunnable(TeamCreateActivity_ activity, String text)
    {
        super();
        this.activity = activity;
        this.text = text;
    }

    public void run()
    {
        TeamCreateActivity_.showName(activity, text);
    }
}
