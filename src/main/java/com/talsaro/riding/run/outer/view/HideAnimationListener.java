package com.talsaro.riding.run.outer.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final NetworkStatusView statusView;

	HideAnimationListener(NetworkStatusView networkStatusView) {
		statusView = networkStatusView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		statusView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
