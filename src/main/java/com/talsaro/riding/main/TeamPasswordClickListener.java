/*
 * Routes every click to the team-password activity's onBeginClicked, ignoring which view was
 * clicked.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamPasswordClickListener
    implements android.view.View.OnClickListener
{

    final TeamPasswordActivity_ activity;

    TeamPasswordClickListener(TeamPasswordActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.onBeginClicked();
    }
}
