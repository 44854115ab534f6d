/*
 * Forwards each click to the team-creation activity's onCreateClick, without looking at the
 * clicked view.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamCreateButtonClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateButtonClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.onCreateClick();
    }
}
