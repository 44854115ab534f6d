package com.talsaro.riding.common.widget;

import android.widget.AbsListView;

class PinnedScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.onScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
