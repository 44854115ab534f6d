/*
 * Forwards a tap on the skip text to CheckStepView.onSkipClick, which stores the detection flag
 * and leaves the screen.
 */
package com.talsaro.riding.ui.prepare;

import android.view.View;

class ShareSkinClickListener implements View.OnClickListener {
    final CheckStepViewImpl stepView;

    ShareSkinClickListener(CheckStepViewImpl destStepView) {
        stepView = destStepView;
    }

    @Override
    public void onClick(View v) {
        stepView.onSkipClick();
    }
}
