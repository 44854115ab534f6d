/*
 * Handles a tap on a member avatar. If the adapter was built with a selection and this member is
 * not already selected, the enlargement moves from the previous avatar to this one and both
 * selection fields take this id. The position is then passed to any listener.
 */
package com.talsaro.riding.main.adapter;

import android.view.View;

class TeamMemberClickListener implements View.OnClickListener {

    final TeamMembersAdapter adapter;
    final int memberId, position;

    TeamMemberClickListener(TeamMembersAdapter adapter, int memberId, int position){
        this.adapter = adapter;
        this.memberId = memberId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        if(adapter.initialSelection != -1 && memberId != adapter.lastSelected){

            adapter.scaleDown(adapter.scaledView);
            adapter.scaleUp(view);
            adapter.lastSelected = memberId;
            adapter.initialSelection = memberId;
        }

        if(adapter.listener != null){

            adapter.listener.onMemberClick(position);
        }
    }
}
