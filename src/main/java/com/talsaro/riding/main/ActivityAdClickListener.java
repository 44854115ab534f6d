/*
 * Dispatches a click to one of three ActivityAd actions picked by a fixed code given at
 * construction, so one listener class can serve several buttons.
 */
package com.talsaro.riding.main;

import android.view.View;

class ActivityAdClickListener implements android.view.View.OnClickListener {
    final ActivityAd activity;
    final int action;  // 0=close, 1=share, 2=openTarget

    ActivityAdClickListener(ActivityAd activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Codes other than 0, 1 and 2 match no case, and the click does nothing.
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.share();
                break;
            case 2:
                activity.openTarget();
                break;
        }
    }
}
