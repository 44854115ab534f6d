/*
 * Blocks mode switching while the switch animation runs. When the animation ends it re-enables
 * switching, flips runMode between 1 and 2 and updates which labels and device button show.
 */
package com.talsaro.riding.run;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.talsaro.riding.common.AppConfig;

class TabSwitchAnimationListener implements Animation.AnimationListener {
	final StartRunActivity activity;

	TabSwitchAnimationListener(StartRunActivity rActivity) {
		activity = rActivity;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		((StartRunActivity) activity).modeSwitchEnabled = false;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onAnimationEnd(Animation arg0) {
		((StartRunActivity) activity).modeSwitchEnabled = true;
		// Any runMode other than 1 becomes 1. Moving to 2 shows the outdoor label and hides the
		// indoor label and device button; moving to 1 shows the indoor label and hides the outdoor
		// one.
		if (1 == ((StartRunActivity) activity).runMode) {
			((StartRunActivity) activity).runMode = 2;
			activity.outdoorSelectedText.setVisibility(View.VISIBLE);

			activity.indoorDeviceButton.setVisibility(View.INVISIBLE);
			activity.indoorSelectedText.setVisibility(View.INVISIBLE);
		} else {
			((StartRunActivity) activity).runMode = 1;
			activity.indoorSelectedText.setVisibility(View.VISIBLE);
			activity.outdoorSelectedText.setVisibility(View.INVISIBLE);

			// The device button is shown only when indoor devices are enabled; otherwise it keeps
			// its current visibility.
			if (AppConfig.getInstance().isIndoorDeviceEnabled())
				activity.indoorDeviceButton.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}
}
