package com.talsaro.riding.run.outer.view;

import android.view.animation.Animation;

class SwitchStateAnimationListener implements Animation.AnimationListener {
	final NetworkStatusView statusView;
	final int state;

	SwitchStateAnimationListener(NetworkStatusView networkStatusView, int state) {
		statusView = networkStatusView;
		this.state = state;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		statusView.setState(state);
		statusView.slideIn();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
