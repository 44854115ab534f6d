/*
 * Forwards clicks on the title's left button to ChallengeTab.closeActivity.
 */
package com.talsaro.riding.main;

import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final ChallengeTabViews owner;

    TitleBackListener(ChallengeTabViews tp) {
        this.owner = tp;
    }

    public void onClick(View v) {
        this.owner.closeActivity();
    }
}
