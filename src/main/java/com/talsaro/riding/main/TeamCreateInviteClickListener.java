package com.talsaro.riding.main;

import android.view.View;

class TeamCreateInviteClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateInviteClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.openTerms();
    }
}
