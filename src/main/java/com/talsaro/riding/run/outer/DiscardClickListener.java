/*
 * Forwards clicks on its view to the activity's onDiscardClick, ignoring which view was clicked.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class DiscardClickListener implements View.OnClickListener {
    final RunningActivity_ activity;

    DiscardClickListener(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDiscardClick();
    }
}
