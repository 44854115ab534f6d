/*
 * Overrides only toNEBitmap, so each bitmap decoded by getBitmap, reloadBitmap or the async loader
 * callback passes through ImageUtil.toCircle before it is wrapped and cached. The constructors
 * simply forward to the matching parent constructors.
 */
package com.talsaro.common.net.download;

import android.graphics.Bitmap;

import com.talsaro.common.bitmap.BitmapFileDecoder;
import com.talsaro.common.bitmap.BitmapMemoryCache;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;

import java.io.File;

/**
 * 实现bitmap圆角化
 */

public class TransformedBitmapDownloadTask extends BitmapDownloadTask{

    public TransformedBitmapDownloadTask(String url, File file) {
        super(url, file);
    }

    public TransformedBitmapDownloadTask(String url, File file, BitmapMemoryCache<String> mCache, BitmapFileDecoder bitmapListener) {
        super(url, file, mCache, bitmapListener);
    }

    public TransformedBitmapDownloadTask(String url, File file, BitmapFileDecoder bitmapListener) {
        super(url, file, bitmapListener);
    }

    /**
     * The transformed bitmap is cached under the plain file path, the same key an untransformed
     * task for that file would use.
     */
    @Override
    protected NEBitmap toNEBitmap(Bitmap bitmap)
    {
        return new NEBitmap(ImageUtil.toCircle(bitmap,true));
    }
}
