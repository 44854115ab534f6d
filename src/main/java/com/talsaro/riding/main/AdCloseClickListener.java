/*
 * Closes the ad activity when the view this listener is attached to is clicked, by calling finish
 * on the held activity.
 */
package com.talsaro.riding.main;

import android.view.View;

/**
 * 关闭按钮
 */
class AdCloseClickListener implements View.OnClickListener {
    final ActivityAd activityAd;

    AdCloseClickListener(ActivityAd activityAd) {
        this.activityAd = activityAd;
    }

    @Override
    public void onClick(View v) {
        activityAd.finish();
    }
}
