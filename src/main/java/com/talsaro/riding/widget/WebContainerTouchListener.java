/*
 * Touch listener on the web view that decides, during each move, whether the outer ScrollView may
 * intercept, so the outer view scrolls until it reaches its bottom and the web view scrolls after
 * that.
 */
package com.talsaro.riding.widget;

import android.view.MotionEvent;
import android.view.View;

class WebContainerTouchListener implements View.OnTouchListener {
    final WebContainerView container;

    WebContainerTouchListener(WebContainerView webcontainerview) {
        container = webcontainerview;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a scrollView, which only the Context, ScrollView constructor sets, the listener
        // does nothing.
        if (container.scrollView != null) {
            container.scrollView.requestDisallowInterceptTouchEvent(true);

            if(event.getAction() == MotionEvent.ACTION_DOWN){
                container.touchStartY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                int webScrollY = container.webView.getScrollY();
                float startDragY = container.touchStartY;
                float y = event.getY();
                // The outer view counts as at its bottom within 10 px. Example: height 800 and
                // content 2000: scrollY 1000 gives 1800 <= 1990, so the outer view takes the
                // gesture; scrollY 1195 gives 1995, so the web view keeps it.
                if (container.scrollView.getScrollY() + container.scrollView.getHeight() <= (container.scrollView.getChildAt(0).getHeight() - 10)) {
                    // 外层ScrollView还没滑到底部
                    if (container.scrollView != null) {
                        container.scrollView.requestDisallowInterceptTouchEvent(false);

                    }
                } else {
                    // With the page near its top and the finger moved down more than 20 px since
                    // the press, the outer view may take over and scroll back up.
                    if (webScrollY < 10 && y - startDragY > 20) {
                        // 滚到顶部了并且向下拉刷新padding
                        if (container.scrollView != null) {
                            container.scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        container.scrollView.requestDisallowInterceptTouchEvent(true);

                    }

                }
            }
        }
        // Returning false lets the web view handle the event as well.
        return false;
    }
}
