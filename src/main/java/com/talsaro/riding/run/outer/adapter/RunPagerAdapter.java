/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is the view itself: it is
 * added to the container when instantiated and removed when destroyed.
 */
package com.talsaro.riding.run.outer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RunPagerAdapter extends PagerAdapter {
	private List<View> views = new ArrayList<View>();
	/**
	 * Copies the list at construction and never changes it afterwards; a null list throws.
	 */
	public RunPagerAdapter(List<View> views) {
		this.views.clear();
		this.views.addAll(views);
	}
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		container.removeView(views.get(position));
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	

}
