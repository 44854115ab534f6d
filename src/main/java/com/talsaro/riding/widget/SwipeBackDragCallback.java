/*
 * Drag callback that lets the layout's dragView move horizontally between 0 and dragRange and, on
 * release, settles it either fully across, which ends in onSwipeFinish, or back to 0, reporting
 * every position through swipeListener.
 */
package com.talsaro.riding.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeBackDragCallback extends ViewDragHelper.Callback {
    final SwipeBackFrameLayout layout;

    SwipeBackDragCallback(SwipeBackFrameLayout swipebackframelayout) {
        super();
        layout = swipebackframelayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == layout.dragView;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return layout.dragRange;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Example: with dragRange 1080, a left of -30 clamps to 0 and a left of 1200 to 1080.
        return Math.min(layout.dragRange, Math.max(left, 0));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        layout.currentLeft = left;
        if (layout.finishing && left == layout.dragRange)
            layout.swipeListener.onSwipeFinish();
        layout.swipeListener.onSwipe(left, layout.dragRange);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // A release at half the range or more commits: with dragRange 1080, a left of 600 sets
        // finishing and settles at 1080, while 500 settles back at 0.
        if (layout.currentLeft >= layout.dragRange / 2) {
            layout.finishing = true;
            layout.dragHelper.settleCapturedViewAt(layout.dragRange, releasedChild.getTop());
        } else {
            layout.dragHelper.settleCapturedViewAt(0, releasedChild.getTop());
        }
        layout.invalidate();
    }
}
