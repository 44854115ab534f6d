package com.talsaro.riding.common.widget;

/**
 * 手指离开后滚动停下时，看是否到了顶部或底部
 */
class ScrollCheckTask implements Runnable {
    final ScrollViewX scrollView;

    ScrollCheckTask(ScrollViewX scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int offset = scrollView.getScrollY();
        if (offset != scrollView.scrollOffset) {
            // 还在滚动，过一会儿再看
            scrollView.scrollOffset = offset;
            scrollView.postDelayed(this, 100);
            return;
        }
        if (scrollView.scrollListener != null) {
            if (scrollView.isAtTop()) {
                scrollView.scrollListener.onReachTop();
            } else if (scrollView.isAtBottom()) {
                scrollView.scrollListener.onReachBottom();
            }
        }
    }
}
