// Stand-in for the Android support library's LinearLayoutManager (android.support.v7.widget): a RecyclerView's items in one lane.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    /** Adapter position of the last item that shows at least in part, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        RecyclerView parent = recyclerView;
        if (parent == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean vertical = isVerticalLayout();
        int windowStart = vertical ? parent.getScrollY() + parent.getPaddingTop()
                : parent.getScrollX() + parent.getPaddingLeft();
        int windowEnd = vertical ? parent.getScrollY() + parent.getHeight() - parent.getPaddingBottom()
                : parent.getScrollX() + parent.getWidth() - parent.getPaddingRight();
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int start = vertical ? child.getTop() : child.getLeft();
            int end = vertical ? child.getBottom() : child.getRight();
            if (child.getVisibility() != View.GONE && end > windowStart && start < windowEnd) {
                return parent.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    boolean isVerticalLayout() {
        return orientation == VERTICAL;
    }

    @Override
    int getLaneCount() {
        return 1;
    }

    @Override
    boolean isStaggered() {
        return false;
    }
}
