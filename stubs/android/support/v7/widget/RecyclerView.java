// Stand-in for the Android support library's RecyclerView (android.support.v7.widget): a small working replacement.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Shows one child per adapter item through the adapter's ViewHolders, created and bound as items come and rebound as
 * they change; its LayoutManager stacks or grids them with the ItemDecorations' offsets, and a drag scrolls them.
 * It extends FrameLayout, whose measuring and layout it replaces, as the compile API (Robolectric's instrumented
 * android-all 6) hides a hook of the abstract ViewGroup from javac.
 */
public class RecyclerView extends FrameLayout {
    public static final int NO_POSITION = -1;
    private static final long NO_ID = -1;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    public static abstract class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView observer : new ArrayList<>(observers)) {
                observer.onItemsChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView observer : new ArrayList<>(observers)) {
                observer.onItemRangeChanged(position, 1);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (RecyclerView observer : new ArrayList<>(observers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (RecyclerView observer : new ArrayList<>(observers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Places the children: in one lane (a list) or in several (a grid), vertically or horizontally. */
    public static abstract class LayoutManager {
        RecyclerView recyclerView;

        abstract boolean isVerticalLayout();

        abstract int getLaneCount();

        /** Whether each child goes to the shortest lane, rather than row by row. */
        abstract boolean isStaggered();

        void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    public static abstract class ItemDecoration {

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
        }
    }

    public static abstract class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public static class State {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder viewHolder;
        final Rect decorInsets = new Rect();
        // Position of the child in the content, from the padded top left corner.
        int frameLeft;
        int frameTop;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }
    }

    private Adapter adapter;
    private LayoutManager layout;
    private final ArrayList<ItemDecoration> itemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    // The holder of each adapter position, in order.
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final Rect tempRect = new Rect();
    private int contentExtent;

    private final int touchSlop;
    private int scrollState = SCROLL_STATE_IDLE;
    private float initialTouch;
    private float lastTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        while (!holders.isEmpty()) {
            removeHolderAt(holders.size() - 1);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        onItemsChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        onItemsChanged();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        if (itemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        itemDecorations.add(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams && ((LayoutParams) lp).viewHolder != null) {
            return ((LayoutParams) lp).viewHolder.position;
        }
        return NO_POSITION;
    }

    private boolean isShowing() {
        return adapter != null && layout != null;
    }

    /** Brings the holders in line with the whole data set, rebinding in place those whose view type stays. */
    void onItemsChanged() {
        if (!isShowing()) {
            while (!holders.isEmpty()) {
                removeHolderAt(holders.size() - 1);
            }
            return;
        }
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeHolderAt(holders.size() - 1);
        }
        for (int position = 0; position < count; position++) {
            updateHolderAt(position);
        }
        requestLayout();
        invalidate();
    }

    void onItemRangeChanged(int positionStart, int itemCount) {
        if (!isShowing()) {
            return;
        }
        int end = Math.min(positionStart + itemCount, holders.size());
        for (int position = positionStart; position < end; position++) {
            updateHolderAt(position);
        }
        requestLayout();
        invalidate();
    }

    void onItemRangeInserted(int positionStart, int itemCount) {
        if (!isShowing()) {
            return;
        }
        if (positionStart > holders.size() || holders.size() + itemCount != adapter.getItemCount()) {
            onItemsChanged();
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            addHolderAt(positionStart + i);
        }
        renumberHolders();
        requestLayout();
        invalidate();
    }

    void onItemRangeRemoved(int positionStart, int itemCount) {
        if (!isShowing()) {
            return;
        }
        if (positionStart + itemCount > holders.size() || holders.size() - itemCount != adapter.getItemCount()) {
            onItemsChanged();
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            removeHolderAt(positionStart);
        }
        renumberHolders();
        requestLayout();
        invalidate();
    }

    private void updateHolderAt(int position) {
        int viewType = adapter.getItemViewType(position);
        if (position < holders.size()) {
            ViewHolder holder = holders.get(position);
            if (holder.itemViewType == viewType) {
                bindHolder(holder, position);
                return;
            }
            removeHolderAt(position);
        }
        addHolderAt(position);
    }

    private void addHolderAt(int position) {
        int viewType = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
        holder.itemViewType = viewType;
        int index = position < holders.size() ? indexOfChild(holders.get(position).itemView) : -1;
        holders.add(position, holder);
        bindHolder(holder, position);
        addView(holder.itemView, index);
    }

    private void bindHolder(ViewHolder holder, int position) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof LayoutParams) {
            ((LayoutParams) params).viewHolder = holder;
        } else {
            LayoutParams lp = params == null
                    ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(params);
            lp.viewHolder = holder;
            holder.itemView.setLayoutParams(lp);
        }
    }

    private void removeHolderAt(int position) {
        ViewHolder holder = holders.remove(position);
        holder.position = NO_POSITION;
        removeView(holder.itemView);
    }

    private void renumberHolders() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    private boolean isVertical() {
        return layout == null || layout.isVerticalLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        boolean crossKnown = MeasureSpec.getMode(crossSpec) != MeasureSpec.UNSPECIFIED;
        int laneSize = crossKnown ? Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / layout.getLaneCount() : -1;
        int usedCross = layoutChildren(laneSize);
        int cross = crossKnown ? MeasureSpec.getSize(crossSpec) : usedCross + crossPadding;
        int main = resolveSize(contentExtent + mainPadding, mainSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    /**
     * Measures the children and works out where each goes, in lanes of laneSize (or of the widest child when
     * laneSize is -1). Keeps the content's length along the scrolling axis; returns the lanes' total breadth.
     */
    private int layoutChildren(int laneSize) {
        boolean vertical = isVertical();
        int lanes = layout.getLaneCount();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.decorInsets;
            insets.set(0, 0, 0, 0);
            for (ItemDecoration decor : itemDecorations) {
                tempRect.set(0, 0, 0, 0);
                decor.getItemOffsets(tempRect, child, this, state);
                insets.left += tempRect.left;
                insets.top += tempRect.top;
                insets.right += tempRect.right;
                insets.bottom += tempRect.bottom;
            }
            int horizontalUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int verticalUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int crossUsed = vertical ? horizontalUsed : verticalUsed;
            int crossParentSpec = laneSize >= 0 ? MeasureSpec.makeMeasureSpec(laneSize, MeasureSpec.EXACTLY) : unspecified;
            int crossChildSpec = getChildMeasureSpec(crossParentSpec, crossUsed, vertical ? lp.width : lp.height);
            int mainChildSpec = getChildMeasureSpec(unspecified, vertical ? verticalUsed : horizontalUsed,
                    vertical ? lp.height : lp.width);
            child.measure(vertical ? crossChildSpec : mainChildSpec, vertical ? mainChildSpec : crossChildSpec);
            widest = Math.max(widest, crossUsed + (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()));
        }
        if (laneSize < 0) {
            laneSize = widest;
        }
        int[] laneEnds = new int[lanes];
        int rowStart = 0;
        int placed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.decorInsets;
            int lane;
            int start;
            if (layout.isStaggered()) {
                lane = 0;
                for (int l = 1; l < lanes; l++) {
                    if (laneEnds[l] < laneEnds[lane]) {
                        lane = l;
                    }
                }
                start = laneEnds[lane];
            } else {
                lane = placed % lanes;
                if (lane == 0) {
                    rowStart = max(laneEnds);
                }
                start = rowStart;
            }
            int crossStart = lane * laneSize;
            if (vertical) {
                lp.frameLeft = crossStart + insets.left + lp.leftMargin;
                lp.frameTop = start + insets.top + lp.topMargin;
                laneEnds[lane] = lp.frameTop + child.getMeasuredHeight() + lp.bottomMargin + insets.bottom;
            } else {
                lp.frameLeft = start + insets.left + lp.leftMargin;
                lp.frameTop = crossStart + insets.top + lp.topMargin;
                laneEnds[lane] = lp.frameLeft + child.getMeasuredWidth() + lp.rightMargin + insets.right;
            }
            placed++;
        }
        contentExtent = max(laneEnds);
        return laneSize * lanes;
    }

    private static int max(int[] values) {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.frameLeft;
            int top = getPaddingTop() + lp.frameTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollByClamped(0);
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : itemDecorations) {
            decor.onDrawOver(c, this, state);
        }
    }

    private int getMaxScroll() {
        if (isVertical()) {
            return Math.max(0, contentExtent + getPaddingTop() + getPaddingBottom() - getHeight());
        }
        return Math.max(0, contentExtent + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private void scrollByClamped(int delta) {
        if (isVertical()) {
            scrollTo(0, Math.max(0, Math.min(getMaxScroll(), getScrollY() + delta)));
        } else {
            scrollTo(Math.max(0, Math.min(getMaxScroll(), getScrollX() + delta)), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? contentExtent + getPaddingTop() + getPaddingBottom() : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? super.computeHorizontalScrollRange() : contentExtent + getPaddingLeft() + getPaddingRight();
    }

    private float touchCoordinate(MotionEvent ev) {
        return isVertical() ? ev.getY() : ev.getX();
    }

    private void setScrollState(int newState) {
        if (newState != scrollState) {
            scrollState = newState;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, newState);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (layout == null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            initialTouch = lastTouch = touchCoordinate(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (layout == null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            initialTouch = lastTouch = touchCoordinate(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev);
            if (scrollState == SCROLL_STATE_DRAGGING) {
                float touch = touchCoordinate(ev);
                scrollByClamped((int) (lastTouch - touch));
                lastTouch = touch;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (scrollState != SCROLL_STATE_DRAGGING && getMaxScroll() > 0
                && Math.abs(touchCoordinate(ev) - initialTouch) > touchSlop) {
            lastTouch = touchCoordinate(ev);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }
}
