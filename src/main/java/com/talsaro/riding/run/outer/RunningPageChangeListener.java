/*
 * Turns pager selection into run control: index 0 pauses through onPauseClick, and any other index
 * restarts through onRestartClick; scroll events are ignored.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.widget.SportViewPager;

class RunningPageChangeListener implements SportViewPager.PageChangeListener {
    final RunningActivity activity;

    RunningPageChangeListener(RunningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        if (index == 0) {
            activity.onPauseClick();
        } else {
            activity.onRestartClick();
        }
    }

    @Override
    public void onPageScrolled(int positionOffsetPixels1, float offset,int positionOffsetPixels2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
