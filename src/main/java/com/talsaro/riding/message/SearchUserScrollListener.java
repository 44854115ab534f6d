/*
 * Drives paging in the user search list. On each scroll state change it checks the activity's
 * noMoreData and loading flags. Near the end of the list it sets loading and requests the next
 * page.
 */
package com.talsaro.riding.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

class SearchUserScrollListener extends RecyclerView.OnScrollListener {
    final SearchUserActivity activity;

    SearchUserScrollListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // "Near the end" means the last visible position plus 2 reaches the item count. With 20
        // items, position 18 gives 20, so a load starts. The layout manager must be a
        // LinearLayoutManager, or the cast fails.
        if (!activity.noMoreData && !activity.loading && ((LinearLayoutManager) activity.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 2 >= activity.recyclerView.getAdapter().getItemCount()) {
            Log.i(activity.logTag, " StateChanged bottom");
            // Setting loading before searchNextPage blocks repeat requests on later scroll events.
            // The activity has to clear it again, or paging stops.
            activity.loading = true;
            activity.searchNextPage();
        }
    }
}
