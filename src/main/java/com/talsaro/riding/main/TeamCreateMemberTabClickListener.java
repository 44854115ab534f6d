/*
 * Any click routed here calls showMemberTab on the team-creation activity; the view argument is
 * unused.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamCreateMemberTabClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateMemberTabClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showMemberTab();
    }
}
