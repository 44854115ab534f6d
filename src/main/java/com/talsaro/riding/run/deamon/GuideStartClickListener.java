/*
 * Calls openReminder on the activity passed to the constructor whenever its view is clicked; the
 * clicked view is not consulted.
 */
package com.talsaro.riding.run.deamon;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
    final GuideLongSitActivity_ activity;

    GuideStartClickListener(GuideLongSitActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openReminder();
    }
}
