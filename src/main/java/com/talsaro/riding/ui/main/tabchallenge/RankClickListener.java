/*
 * Starts RankActivity_ through an explicit Intent built from the tab view's context when the view
 * it is attached to is clicked.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.run.RankActivity_;

class RankClickListener implements View.OnClickListener {
	final TabChallengeView challengeTabView;

	RankClickListener(TabChallengeView tabView) {
		challengeTabView = tabView;
	}

	public void onClick(View v) {
		Intent it = new Intent();
		it.setClass(challengeTabView.getContext(), RankActivity_.class);
		challengeTabView.getContext().startActivity(it);

	}
}
