/*
 * Forwards a tap on the start button to CheckStepView.onStartClick, which advances the three-tap
 * sequence by one step.
 */
package com.talsaro.riding.ui.prepare;

import android.view.View;

class ShareStartClickListener implements View.OnClickListener {
    final CheckStepViewImpl stepView;

    ShareStartClickListener(CheckStepViewImpl destStepView) {
        stepView = destStepView;
    }

    @Override
    public void onClick(View v) {
        stepView.onStartClick();
    }
}
