/*
 * Runnable that holds a TeamInfo and, when run, passes it with the activity to
 * TeamShareActivity_.showTeamInfo.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.main.domain.TeamInfo;

class TeamShareInfoRunnable
    implements Runnable
{

    final TeamShareActivity_ activity;
    final TeamInfo info;

    TeamShareInfoRunnable(TeamShareActivity_ activity, TeamInfo info)
    {
        super();
        this.activity = activity;
        this.info = info;
    }

    public void run()
    {
        TeamShareActivity_.showTeamInfo(activity, info);
    }
}
