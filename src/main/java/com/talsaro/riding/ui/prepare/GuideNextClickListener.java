/*
 * Forwards a tap on the guide's next button to ActivityGuide.goToLogin, which ends the guide.
 */
package com.talsaro.riding.ui.prepare;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
    final ActivityGuide guide;

    GuideNextClickListener(ActivityGuide destGuide) {
        guide = destGuide;
    }

    @Override
    public void onClick(View v) {
        guide.goToLogin();
    }
}
