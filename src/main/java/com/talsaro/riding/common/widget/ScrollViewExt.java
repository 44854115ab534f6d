/*
 * Forwards every scroll position change to one optional listener, passing this view with the new
 * and old offsets, after ScrollView has handled the change.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 普通scroll view 做了滚动监听
 */
public class ScrollViewExt extends ScrollView {

    public interface ScrollViewExtListener {
        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Only one listener is kept; setting another replaces it, and setting null stops the
     * callbacks.
     */
    private ScrollViewExtListener scrollListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewExtListener l) {
        scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            // x and y are the new scroll offsets and oldx and oldy the previous ones, in pixels.
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
