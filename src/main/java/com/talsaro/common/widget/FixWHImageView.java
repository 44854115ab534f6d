package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 按宽高比（宽 / 高）由宽度定高度的 NetImageView
 */
public class FixWHImageView extends NetImageView {

	private float whRatio;

	public FixWHImageView(Context context) {
		super(context);
	}

	public FixWHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWHRatio(float ratio) {
		if (whRatio != ratio) {
			whRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (whRatio > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, Math.round(width / whRatio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
