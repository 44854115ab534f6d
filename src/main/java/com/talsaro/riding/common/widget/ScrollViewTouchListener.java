package com.talsaro.riding.common.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchListener implements View.OnTouchListener {
    final ScrollViewX scrollView;

    ScrollViewTouchListener(ScrollViewX scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollView.scrollOffset = scrollView.getScrollY();
            scrollView.removeCallbacks(scrollView.scrollCheckTask);
            scrollView.postDelayed(scrollView.scrollCheckTask, 100);
        }
        return false;
    }
}
