package com.talsaro.riding.run;

import com.talsaro.riding.common.widget.SportViewPager;
import com.talsaro.riding.main.GroupRunTabView;

/**
 * 切换到某一周时加载那一周的网页
 */
class WeekHealthPageListener implements SportViewPager.PageChangeListener {
	final WeekHealthActivity activity;

	WeekHealthPageListener(WeekHealthActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onPageSelected(int pageIndex) {
		((GroupRunTabView) activity.pageViews.get(pageIndex)).reloadEmbedded();
	}

	@Override
	public void onPageScrollStateChanged(int pageIndex) {
	}

	@Override
	public void onPageScrolled(int pageIndex, float arg1, int arg2) {
	}
}
