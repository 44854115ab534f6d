// Stand-in for MPAndroidChart 1.x: how the y labels are drawn.
package com.github.mikephil.charting.utils;

import android.graphics.Color;
import android.graphics.Typeface;

public class YLabels {

    public enum YLabelPosition {
        LEFT, BOTH_SIDED
    }

    private YLabelPosition position = YLabelPosition.LEFT;
    private int textColor = Color.BLACK;
    private Typeface typeface;

    public YLabelPosition getPosition() {
        return position;
    }

    public void setPosition(YLabelPosition position) {
        this.position = position;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
