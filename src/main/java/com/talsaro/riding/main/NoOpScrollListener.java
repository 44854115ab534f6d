/*
 * Scroll listener whose two callbacks do nothing, for places that need a listener but no scroll
 * handling.
 */
package com.talsaro.riding.main;

import android.widget.AbsListView;

public class NoOpScrollListener implements AbsListView.OnScrollListener {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
