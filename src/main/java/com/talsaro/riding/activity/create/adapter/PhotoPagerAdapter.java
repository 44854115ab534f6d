/*
 * Supplies ViewPager pages from a photo list held by reference, so the caller's removals take
 * effect on notifyDataSetChanged. Each page is inflated fresh and shows its loading view. It then
 * asks ImageLoader to load the photo's original URL into its image, and a LoadingListener hides
 * the loading view when that load ends. Pages are removed in destroyItem and rebuilt, rather than
 * reused.
 */
package com.talsaro.riding.activity.create.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;
import com.talsaro.riding.common.domain.PhotoObject;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

	private Context context = null;
	final String tag = getClass().getSimpleName();
	private List<PhotoObject> photos = null;

	public PhotoPagerAdapter(Context mContext, List<PhotoObject> objects) {
		this.context = mContext;
		photos = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of an exception.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for each page is the inflated view itself, as returned by
		// instantiateItem.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = LayoutInflater.from(context).inflate(R.layout.item_pager_image, null);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_pager_image);
		final View loadingLayout = imageLayout.findViewById(R.id.loading);
        loadingLayout.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(photos.get(position).getOrigUrl(), imageView, new LoadingListener(this,loadingLayout));
		// The page is inserted at child index 0; ViewPager lays pages out by position, not by
		// child order.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	// Forces the pager to rebuild its pages whenever the data changes.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
