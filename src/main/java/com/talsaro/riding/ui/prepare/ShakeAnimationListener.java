/*
 * Keeps the hand animation looping while the check screen is at its first-tap stage and hides the
 * hand at the second stage. After each cycle it retries sensor registration, which does nothing
 * once a step event has arrived.
 */
package com.talsaro.riding.ui.prepare;

import android.view.View;
import android.view.animation.Animation;

class ShakeAnimationListener implements Animation.AnimationListener {
    final CheckStepView owner;
    final Animation animation;

    ShakeAnimationListener(CheckStepView destOwner, Animation destAnimation) {
        owner = destOwner;
        animation = destAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.shakeCount == 0)
            owner.shakeHandView.startAnimation(this.animation);
        if (owner.shakeCount == 1)
            owner.shakeHandView.setVisibility(View.GONE);
        owner.registerSensor();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
