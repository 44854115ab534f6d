package com.talsaro.riding.main;

import android.view.View;

class TeamCreateCancelClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateCancelClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.showMemberTab();
    }
}
