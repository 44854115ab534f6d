/*
 * Stores an activity and a text and passes both to TeamShareActivity_.showText once run.
 */
package com.talsaro.riding.main;

class TeamShareTextRunnable
    implements Runnable
{

    final TeamShareActivity_ activity;
    final String text;

    TeamShareTextRunnable(TeamShareActivity_ activity, String text)
    {
        super();
        this.activity = activity;
        this.text = text;
    }

    public void run()
    {
        TeamShareActivity_.showText(activity, text);
    }
}
