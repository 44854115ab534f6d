/*
 * On page selection, reads the year from the view at that index, sets the title to that year
 * followed by 年 and moves the pager's dot indicator; scroll events are ignored.
 */
package com.talsaro.riding.run;

import com.talsaro.riding.common.widget.SportViewPager;

class StatisticsPageListener implements SportViewPager.PageChangeListener {
	final StatisticsActivity activity;

	StatisticsPageListener(StatisticsActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onPageSelected(int pageIndex) {
		// The cast requires every entry in pageViews to be a YearStatisticsView.
		int year = ((YearStatisticsView) activity.pageViews.get(pageIndex)).getYear();
		activity.setTitle(year + "年");
		((StatisticsActivity) activity).pagerView.setDotCurrent(pageIndex);
	}

	@Override
	public void onPageScrollStateChanged(int pageIndex) {
	}

	@Override
	public void onPageScrolled(int pageIndex, float arg1, int arg2) {
	}
}
