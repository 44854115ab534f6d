/*
 * Opens the action of a tapped challenge cell. The clicked view is mapped back to its overlay, and
 * only a ChallengeCell leads to ChallengeNavigator.open with the tab view's context; anything else
 * hits a debug assertion.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.view.View;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.controller.debug.DebugAssert;

class ChallengeClickListener implements View.OnClickListener {
	final TabChallengeView challengeTabView;
    ChallengeClickListener(TabChallengeView tabView) {
        challengeTabView = tabView;
	}

	@Override
	public void onClick(View v) {
		BaseOverlay overlay = BaseOverlay.fromView(v);
		if(overlay instanceof ChallengeCell) {
            ChallengeNavigator.open(challengeTabView.getContext(), ((ChallengeCell) overlay).challengeItem.getAction());
        } else {
			DebugAssert.assertTrueIfEnabled(false);
		}
	}
}
