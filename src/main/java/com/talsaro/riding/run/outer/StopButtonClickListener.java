/*
 * Any click on the bound view calls the activity's onRunStopped; the view argument is unused.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class StopButtonClickListener implements View.OnClickListener {
    final RunningActivity activity;

    StopButtonClickListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRunStopped();
    }
}
