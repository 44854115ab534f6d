/*
 * Calls the team-creation activity's toggleAgreement on every click, whichever view was clicked.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamCreateAgreementClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateAgreementClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.toggleAgreement();
    }
}
