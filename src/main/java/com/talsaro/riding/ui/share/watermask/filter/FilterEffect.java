package com.talsaro.riding.ui.share.watermask.filter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 多张查找纹理的滤镜:片段着色器中inputImageTexture为照片,
 * inputImageTexture2起依次为bitmaps中的查找纹理
 */
public class FilterEffect extends GPUImageFilter {
    protected Bitmap[] bitmaps;

    public FilterEffect(String fragmentShader, int extraTextureCount) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        bitmaps = new Bitmap[extraTextureCount];
    }
}
