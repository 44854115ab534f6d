/*
 * Hides the activity's tipsText once its animation ends; start and repeat events are ignored.
 */
package com.talsaro.riding.run.outer;

import android.view.View;
import android.view.animation.Animation;

class RunningAnimationEndListener implements Animation.AnimationListener{
    final RunningActivity activity;
    RunningAnimationEndListener(RunningActivity activity){
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The finished animation is cleared before the view is set to GONE, so none of it stays
        // attached to the view.
        activity.tipsText.clearAnimation();
        activity.tipsText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
