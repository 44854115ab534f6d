/*
 * Routes clicks on its view to the activity's onHideCountDownClick; the clicked view itself is not
 * used.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class HideCountDownClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    HideCountDownClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onHideCountDownClick();
    }
}
