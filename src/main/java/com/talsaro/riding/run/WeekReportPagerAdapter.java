package com.talsaro.riding.run;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 周报: 每周一页
 */
class WeekReportPagerAdapter extends FragmentPagerAdapter {
    final NewWeekHealthActivity activity;

    WeekReportPagerAdapter(NewWeekHealthActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.reportItems.get(position);
    }

    @Override
    public int getCount() {
        return activity.reportItems == null ? 0 : activity.reportItems.size();
    }
}
