// Stand-in for MPAndroidChart 1.x's Utils: measuring text.
package com.github.mikephil.charting.utils;

import android.graphics.Paint;
import android.graphics.Rect;

public class Utils {

    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
