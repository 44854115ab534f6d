package com.talsaro.riding.ui.widget;

import android.content.Context;

import com.talsaro.common.bitmap.BitmapLoader2;
import com.talsaro.common.bitmap.NEBitmap;

public class BitmapResources {

    public static NEBitmap loadBitmap(Context context, int resId) {
        return BitmapLoader2.getInstance().load(context.getResources(), resId);
    }
}
