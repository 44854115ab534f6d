/*
 * A ScrollView that reports scroll changes to one optional listener and answers position queries:
 * whether the top or bottom has been reached and whether a given view is on screen. When
 * constructed, it also installs a touch listener and a scroll check task, both built around this
 * view.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 带滚动监听的ScrollView
 */
public class ScrollViewX extends ScrollView {
    private static final long CHECK_DELAY_MS = 100;

    int scrollOffset;

    public interface ScrollViewXListener {
        void onScrollPositionChanged(int x, int y, int oldx, int oldy);

        void onReachBottom();

        void onReachTop();
    }

    ScrollViewXListener scrollListener;
    Runnable scrollCheckTask;


    public ScrollViewX(Context context) {
        super(context);
        setupListeners();
    }

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }

    private void setupListeners() {
        scrollCheckTask = new ScrollCheckTask(this);
        setOnTouchListener(new ScrollViewTouchListener(this));
    }

    public void setOnScrollListener(ScrollViewXListener l) {
        scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(x, y, oldx, oldy);
        }
    }

    /**
     * 判断view是否在当前停留的视图可见
     */
    public boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }

        Rect rect = new Rect();
        this.getHitRect(rect);
        // getLocalVisibleRect fills the rect with the part of the view that is visible and returns
        // whether any part of it is.
        boolean isVisible = view.getLocalVisibleRect(rect);
        return isVisible;
    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    public boolean isAtBottom() {
        // Needs at least one child. The bottom counts as reached only when the last child's bottom
        // plus the bottom padding exactly equals the lower edge of the scrolled window, for
        // example 1500 + 0 - (800 + 700) = 0.
        View view = (View) getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() + getPaddingBottom() - (getHeight() + getScrollY()));
        return (diff == 0);
    }
}
