/*
 * Clicking switches the activity's pager to the page at index 1; RunningPageChangeListener treats
 * every index but 0 as restart.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class RestartButtonClickListener implements View.OnClickListener {
    final RunningActivity activity;

    RestartButtonClickListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pagerView.getViewPager().setCurrentItem(1);
    }
}
