package com.talsaro.riding.run.outer.path;

import android.graphics.Color;

/**
 * 轨迹线的颜色
 */
public class PathColors {

	// 没有速度信息时轨迹线的颜色
	private static final int DEFAULT_COLOR = Color.rgb(0x00, 0xff, 0x00);

	public static int defaultColor() {
		return DEFAULT_COLOR;
	}
}
