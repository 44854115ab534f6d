package com.talsaro.common.image;

import android.content.Context;

public class DensityUtil {

	public static int dpToPx(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
