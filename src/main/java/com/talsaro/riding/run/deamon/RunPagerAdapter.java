/*
 * Pager adapter over a fixed list of AutoRunView pages. instantiateItem adds the page itself to
 * the container and returns it as the key, so isViewFromObject compares by identity. destroyItem
 * removes the page again. A null list counts as zero pages.
 */
package com.talsaro.riding.run.deamon;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RunPagerAdapter extends PagerAdapter {

	private List<AutoRunView> pages = null;
	private Context context = null;

	public RunPagerAdapter(Context context, List<AutoRunView> pages) {
		this.pages = pages;
		this.context = context;
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}
}
