/*
 * Routes clicks to the activity's onToggleLayoutClick; the clicked view is not passed on.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class ToggleLayoutClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    ToggleLayoutClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onToggleLayoutClick();
    }
}
