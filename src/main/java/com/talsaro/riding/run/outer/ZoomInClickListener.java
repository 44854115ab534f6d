/*
 * Forwards every click to the activity's onZoomInClick without looking at the clicked view.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    ZoomInClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onZoomInClick();
    }
}
