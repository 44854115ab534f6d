/*
 * Runnable that passes its stored text, with its activity, to TeamPasswordActivity_.runShowTip
 * when run.
 */
package com.talsaro.riding.main;

class TeamPasswordTextRunnable
    implements Runnable
{

    final TeamPasswordActivity_ activity;
    final String text;

    TeamPasswordTextRunnable(TeamPasswordActivity_ activity, String text)
    {
        super();
        this.activity = activity;
        this.text = text;
    }

    public void run()
    {
        TeamPasswordActivity_.runShowTip(activity, text);
    }
}
