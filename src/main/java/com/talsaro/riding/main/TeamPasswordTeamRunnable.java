/*
 * Keeps an activity and a TeamObject, and hands both to TeamPasswordActivity_.runShowTeamInfo when
 * the runnable runs, on whatever thread that is.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.main.domain.TeamObject;

class TeamPasswordTeamRunnable
    implements Runnable
{

    final TeamPasswordActivity_ activity;
    final TeamObject team;

    TeamPasswordTeamRunnable(TeamPasswordActivity_ activity, TeamObject team)
    {
        super();
        this.activity = activity;
        this.team = team;
    }

    public void run()
    {
        TeamPasswordActivity_.runShowTeamInfo(activity, team);
    }
}
