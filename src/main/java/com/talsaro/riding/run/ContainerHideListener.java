/*
 * Hides the tab view's animationInfo panel once the prompt LoadingView reports it has finished;
 * the panel stays attached and only its visibility becomes GONE.
 */
package com.talsaro.riding.run;

import android.view.View;

import com.talsaro.riding.common.widget.LoadingView;

class ContainerHideListener implements LoadingView.OnFinishListener {
	final RunTabView activity;

	ContainerHideListener(RunTabView rActivity) {
		activity = rActivity;
	}

	@Override
	public void onFinish() {
		activity.animationInfo.setVisibility(View.GONE);
	}
}
