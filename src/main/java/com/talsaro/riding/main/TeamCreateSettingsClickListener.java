package com.talsaro.riding.main;

import android.view.View;

class TeamCreateSettingsClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateSettingsClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.onCreateClick();
    }
}
