package com.talsaro.common.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 按宽高比（宽 / 高）由宽度定高度的 FrameLayout
 */
public class FixedWHRatioFrameLayout extends FrameLayout {

	private float whRatio;

	public FixedWHRatioFrameLayout(Context context) {
		super(context);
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
			int height = Math.round(width / whRatio);
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
