// Stand-in for the Android support library's GridLayoutManager (android.support.v7.widget): a RecyclerView's items in rows of cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int getLaneCount() {
        return spanCount;
    }
}
