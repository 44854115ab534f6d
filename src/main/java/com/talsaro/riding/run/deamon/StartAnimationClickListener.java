/*
 * Replays the view's scale animation on greenLayout at each click, restarting it even while it is
 * still running.
 */
package com.talsaro.riding.run.deamon;

import android.view.View;

class StartAnimationClickListener implements View.OnClickListener {
    final AutoRunView autoRunView;

    StartAnimationClickListener(AutoRunView autoRunView) {
        this.autoRunView = autoRunView;
    }

    @Override
    public void onClick(View v) {
        autoRunView.greenLayout.startAnimation(autoRunView.scaleAnimation);
    }
}
