package com.talsaro.riding.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 数字和标题用的字体
 */
public class FontManager {

    private static FontManager instance;

    private final Typeface regularTypeface;
    private final Typeface boldTypeface;
    private final Typeface titleTypeface;

    private FontManager() {
        regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
        boldTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }
}
