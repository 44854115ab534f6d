/*
 * Loads the next batch of nearby users once scrolling stops with the list at its end, using flags
 * held on the activity to avoid repeated or extra loads.
 */
package com.talsaro.riding.person;

import android.widget.AbsListView;

class NearbyScrollListener implements AbsListView.OnScrollListener {
    final NearbyActivity activity;
    private boolean atBottom;

    NearbyScrollListener(NearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is AbsListView's idle state; a load also needs no pending load, more data
        // available and at most 100 users held.
        if (scrollState == 0 && atBottom && !activity.noMoreData && !activity.loading && activity.users.size() <= 100) {
            // Both arguments come from the current count; for example, with 40 users and pageSize
            // 20 the call gets 40 and 60.
            activity.loadNearbyUsers(activity.users.size(), activity.users.size() + activity.pageSize);
            activity.loading = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Leaves atBottom unchanged while the list is empty.
        if (totalItemCount == 0) {
            return;
        }
        // Also true when one row is still hidden below; for example, first 30, visible 10 and
        // total 41 give 40 >= 40.
        atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }
}
