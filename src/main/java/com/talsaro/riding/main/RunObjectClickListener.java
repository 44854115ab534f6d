/*
 * Click handler for one run entry in the calendar list: entries without a team open the single
 * record review with the given position and offset, and team entries open the team share view with
 * the run's time.
 */
package com.talsaro.riding.main;

import android.view.View;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.domain.RunObject;

class RunObjectClickListener implements View.OnClickListener {
    final RunCalendar.CalendarListAdapter holder;
    final RunObject runObject;
    final int position;
    final int offset;

    RunObjectClickListener(RunCalendar.CalendarListAdapter holder, RunObject runObject, int position, int offset) {
        this.holder = holder;
        this.runObject = runObject;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void onClick(View v) {

        // The background is set to white both before and after the navigation call, so the row
        // ends white whichever branch runs.
        v.setBackgroundColor(holder.runCalendar.getResources().getColor(R.color.white));
        // A team id of zero marks a run that belongs to no team.
        if (runObject.getTeam_id() == 0) {
            holder.openRecordReview(v, runObject.getLocal_id(),  runObject.getKind_id(),position, offset);
        } else {//组队
            holder.openTeamShare(runObject.getTeam_id(), runObject.getLocal_id(),  runObject.getKind_id(),runObject.getTime());
        }

        v.setBackgroundColor(holder.runCalendar.getResources().getColor(R.color.white));
    }
}
