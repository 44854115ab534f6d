/*
 * Maps a clicked list position to an Integer in the activity's memberIds and makes it the leader
 * via setLeaderId; the position must index memberIds.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.main.adapter.TeamMembersAdapter;

class RunningKindSelectListener implements TeamMembersAdapter.OnMemberClickListener {
    final RunningActivity activity;

    RunningKindSelectListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberClick(int position) {
        int kind = (Integer) activity.memberIds.get(position);
        activity.setLeaderId(kind);
    }
}
