/*
 * Loads a bitmap resource by id through the shared resource bitmap cache, using the given
 * context's resources.
 */
package com.talsaro.riding.ui.widget;

import android.content.Context;

import com.talsaro.common.bitmap.ResourceBitmapCache;
import com.talsaro.common.bitmap.NEBitmap;

public class BitmapResources {

    public static NEBitmap loadBitmap(Context context, int resId) {
        return ResourceBitmapCache.getInstance().load(context.getResources(), resId);
    }
}
