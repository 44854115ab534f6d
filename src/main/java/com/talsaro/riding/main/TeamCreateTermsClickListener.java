/*
 * On any click, asks the team-creation activity to open its terms through openTerms.
 */
package com.talsaro.riding.main;

import android.view.View;

class TeamCreateTermsClickListener
    implements android.view.View.OnClickListener
{

    final TeamCreateActivity_ activity;

    TeamCreateTermsClickListener(TeamCreateActivity_ activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.openTerms();
    }
}
