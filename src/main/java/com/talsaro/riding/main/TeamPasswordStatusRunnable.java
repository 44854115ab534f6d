/*
 * Defers a call to TeamPasswordActivity_.runShowTeamStatus: the activity and TeamStatus captured
 * here are the exact arguments that call receives when the runnable runs.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.main.domain.TeamStatus;

class TeamPasswordStatusRunnable
    implements Runnable
{

    final TeamPasswordActivity_ activity;
    final TeamStatus status;

    TeamPasswordStatusRunnable(TeamPasswordActivity_ activity, TeamStatus status)
    {
        super();
        this.activity = activity;
        this.status = status;
    }

    public void run()
    {
        TeamPasswordActivity_.runShowTeamStatus(activity, status);
    }
}
