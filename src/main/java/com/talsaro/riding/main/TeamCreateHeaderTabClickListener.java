/*
 * Click listener that calls showHeaderTab on the team-creation activity for any click it receives.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamCreateHeaderTabClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateHeaderTabClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showHeaderTab();
    }
}
