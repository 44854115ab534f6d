// Stand-in for the Android support library's StaggeredGridLayoutManager (android.support.v7.widget): items go to the shortest lane.
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    private final int spanCount;
    private final int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    boolean isVerticalLayout() {
        return orientation == VERTICAL;
    }

    @Override
    int getLaneCount() {
        return spanCount;
    }

    @Override
    boolean isStaggered() {
        return true;
    }
}
