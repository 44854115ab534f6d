/*
 * Defers TeamShareActivity_.showDistances with a UserDistance array and a count until the runnable
 * runs. The array is stored by reference, not copied, so later writes to it are what the call
 * sees.
 */
package com.talsaro.riding.main;

import com.talsaro.riding.main.domain.UserDistance;

class TeamShareDistancesRunnable
    implements Runnable
{

    final TeamShareActivity_ activity;
    final UserDistance distances[];
    final int count;

    TeamShareDistancesRunnable(TeamShareActivity_ activity, UserDistance distances[], int count)
    {
        super();
        this.activity = activity;
        this.distances = distances;
        this.count = count;
    }

    public void run()
    {
        TeamShareActivity_.showDistances(activity, distances, count);
    }
}
