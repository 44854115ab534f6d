package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talsaro.common.bitmap.ResourceBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.lifecycle.LifecycleListener;

/**
 * 显示 NEBitmap 的 ImageView：显示期间持有它的一个引用，换图或 release() 时释放
 */
public class NEImageView extends ImageView implements LifecycleListener {

	private NEBitmap neBitmap;

	public NEImageView(Context context) {
		super(context);
	}

	public NEImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNeBitmap(NEBitmap bitmap) {
		if (bitmap != null)
			bitmap.retain();
		NEBitmap old = neBitmap;
		neBitmap = bitmap;
		setImageBitmap(bitmap != null ? bitmap.getBitmap() : null);
		if (old != null)
			old.release();
	}

	public void setResAsNeBitmap(int resId) {
		NEBitmap bitmap = ResourceBitmapCache.getInstance().load(getResources(), resId);
		setNeBitmap(bitmap);
		if (bitmap != null)
			bitmap.release();
	}

	@Override
	public void release() {
		setNeBitmap(null);
	}
}
