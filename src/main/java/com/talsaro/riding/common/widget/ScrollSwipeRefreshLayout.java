/*
 * Lets a registered inner scrollable view keep its touches: while that view is scrolled down, this
 * layout declines to intercept, so pull-to-refresh only starts near its top. With no view
 * registered it behaves as a plain SwipeRefreshLayout.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    private ViewGroup scrollableView;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewGroup getViewGroup() {
        return scrollableView;
    }

    public void setViewGroup(ViewGroup view) {
        this.scrollableView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollableView == null) {
            return super.onInterceptTouchEvent(event);
        }

        // Scroll offsets of 0 or 1 pixel still count as the top.
        if (scrollableView.getScrollY() > 1)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }
}
