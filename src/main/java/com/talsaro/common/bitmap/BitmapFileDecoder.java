package com.talsaro.common.bitmap;

import android.graphics.Bitmap;

/**
 * 从文件解码 Bitmap 的方式（缩放、旋转等由实现决定）
 */
public interface BitmapFileDecoder {
	Bitmap load(String path);
}
