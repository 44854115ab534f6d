/*
 * Opens the action of a tapped history cell, using the item the cell last bound. The cast relies
 * on this listener being set only on UserChallengeHisCell views.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.view.View;

import com.talsaro.common.widget.BaseOverlay;

class HistoryClickListener implements View.OnClickListener {
	final TabChallengeView challengeTabView;

	HistoryClickListener(TabChallengeView tabView) {
        challengeTabView = tabView;
	}

	@Override
	public void onClick(View v) {
		UserChallengeHisCell hisCell = (UserChallengeHisCell) BaseOverlay.fromView(v);
        ChallengeNavigator.open(challengeTabView.getContext(),
				hisCell.userChallengeHisItem.getAction());
	}
}
