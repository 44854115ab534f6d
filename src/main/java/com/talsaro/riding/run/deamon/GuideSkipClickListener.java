/*
 * Forwards any click on its view to skipToMain on the activity given at construction, ignoring
 * which view was clicked.
 */
package com.talsaro.riding.run.deamon;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
    final GuideLongSitActivity_ activity;

    GuideSkipClickListener(GuideLongSitActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.skipToMain();
    }
}
