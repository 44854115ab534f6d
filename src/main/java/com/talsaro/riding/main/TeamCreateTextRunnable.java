/*
 * Stores an activity and a text and, when run, passes them to TeamCreateActivity_.showText.
 */
package com.talsaro.riding.main;

class TeamCreateTextRunnable
    implements Runnable
{

    final TeamCreateActivity_ activity;
    final String text;

    TeamCreateTextRunnable(TeamCreateActivity_ activity, String text)
    {
        super();
        this.activity = activity;
        this.text = text;
    }

    public void run()
    {
        TeamCreateActivity_.showText(activity, text);
    }
}
