/*
 * Forwards clicks on the rank text to ChallengeTab.onRankClick.
 */
package com.talsaro.riding.main;

import android.view.View;

class RankClickListener implements View.OnClickListener {
    final ChallengeTabViews owner;

    RankClickListener(ChallengeTabViews instance) {
        this.owner = instance;
    }

    public void onClick(View v) {
        this.owner.onRankClick();
    }
}
