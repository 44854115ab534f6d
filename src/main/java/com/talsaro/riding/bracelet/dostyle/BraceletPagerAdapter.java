/*
 * Pager adapter over a fixed list of already-built page views; each page object is the view
 * itself, added to and removed from the container by position.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BraceletPagerAdapter extends PagerAdapter {

	private List<DostyleRunViewPagerItem> items = null;
	
	private Context context = null;
	
	public BraceletPagerAdapter(Context context,List<DostyleRunViewPagerItem> items){
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows zero pages.
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because instantiateItem returns the same view it adds to the
		// container.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(items.get(position));

		return items.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(items.get(position));
	}

}
