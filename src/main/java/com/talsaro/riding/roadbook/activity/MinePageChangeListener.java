package com.talsaro.riding.roadbook.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 只在"我的"一页显示新建车迹
 */
class MinePageChangeListener implements ViewPager.OnPageChangeListener {
    final RoadBookMineActivity activity;

    MinePageChangeListener(RoadBookMineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.createButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
