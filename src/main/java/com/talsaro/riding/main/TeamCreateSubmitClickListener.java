package com.talsaro.riding.main;

import android.view.View;

class TeamCreateSubmitClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateSubmitClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.toggleAgreement();
    }
}
