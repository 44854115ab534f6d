/*
 * Any click on the attached view calls the team-share activity's onShareClick.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamShareClickListener
    implements android.view.View.OnClickListener
{

    final TeamShareActivity_ activity;

    TeamShareClickListener(TeamShareActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.onShareClick();
    }
}
