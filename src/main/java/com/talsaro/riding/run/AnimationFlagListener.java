/*
 * Clears the activity's modeSwitchEnabled flag when an animation starts and sets it again when it
 * ends, so mode switching is blocked mid-animation; repeats change nothing.
 */
package com.talsaro.riding.run;

import android.view.animation.Animation;

class AnimationFlagListener implements Animation.AnimationListener {
	final StartRunActivity activity;

	AnimationFlagListener(StartRunActivity startRunActivity) {
		activity = startRunActivity;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		activity.modeSwitchEnabled = false;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		activity.modeSwitchEnabled = true;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
}
