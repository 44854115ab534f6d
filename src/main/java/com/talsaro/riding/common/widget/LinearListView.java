/*
 * Lays out adapter items as plain child views of a linear layout instead of a scrolling list,
 * building one view per item each time the data is populated. Setting an adapter registers the
 * data-set observer, caches whether all items are enabled and rebuilds the children. Clickable
 * items get a handler that reports index and adapter id to the item-click listener. An optional
 * empty view replaces the layout whenever the adapter is missing or empty, and divider thickness
 * is stored on the axis that matches the orientation.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talsaro.riding.R;

public class LinearListView extends DividerLinearLayout {
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private boolean allItemsEnabled;
    private View emptyView;
    private DataSetObserver dataSetObserver = new ListDataObserver(this);

    /**
     * The index constants below address this array, so they must follow its order.
     */
    private static final int[] STYLEABLE_ATTRS = {
            android.R.attr.entries, R.attr.dividerThickness};

    private static final int ENTRIES_INDEX = 0;
    private static final int DIVIDER_THICKNESS_INDEX = 1;

    public LinearListView(Context context) {
        this(context, null);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // android:entries gives a fixed list shown with a one-line item layout. A thickness of 0
        // leaves the inherited divider sizes as they are.
        TypedArray a = context.obtainStyledAttributes(attrs, STYLEABLE_ATTRS);

        int dividerThickness = a.getDimensionPixelSize(DIVIDER_THICKNESS_INDEX, 0);

        if (dividerThickness != 0) {
            setDividerThickness(dividerThickness);
        }

        CharSequence[] entries = a.getTextArray(ENTRIES_INDEX);

        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                    context, android.R.layout.simple_list_item_1, entries);
            setAdapter(adapter);
        }

        a.recycle();
    }

    @Override
    public void setOrientation(int orientation) {
        // Swapping keeps the thickness on the axis between items: a vertical layout uses
        // dividerHeight, a horizontal one dividerWidth.
        if (orientation != getOrientation()) {
            int tmp = dividerHeight;
            dividerHeight = dividerWidth;
            dividerWidth = tmp;
        }

        super.setOrientation(orientation);
    }

    public void setDividerThickness(int thickness) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            dividerHeight = thickness;
        } else {
            dividerWidth = thickness;
        }

        requestLayout();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Stops the old adapter from rebuilding this view after it has been replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            // When true, populateItems skips the per-item isEnabled check.
            allItemsEnabled = adapter.areAllItemsEnabled();
        }

        populateItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Returns false, with no sound, when no listener is set.
     */
    public boolean performItemClick(View view, int index, long id) {
        final boolean result;

        if (onItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);

            onItemClickListener.onItemClick(this, view, index, id);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;

        final ListAdapter adapter = getAdapter();
        // A null adapter counts as empty, so an empty view set before any adapter is shown and
        // this layout is hidden.
        final boolean empty = ((adapter == null) || adapter.isEmpty());

        updateEmptyState(empty);
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void updateEmptyState(boolean empty) {
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(VISIBLE);
                setVisibility(GONE);
            } else {
                // If the caller just removed our empty view, make sure the list view is visible
                setVisibility(VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(GONE);
            }

            setVisibility(VISIBLE);
        }
    }

    final void populateItems() {
        // Rebuilds from scratch: each item view is created again with no view to reuse, so every
        // data change costs one getView per item.
        removeAllViews();
        updateEmptyState((adapter == null) || adapter.isEmpty());

        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View v = adapter.getView(i, null, this);

                // Disabled items get no click handler and do not react to taps.
                if (allItemsEnabled || adapter.isEnabled(i)) {
                    v.setOnClickListener(new ItemClickHandler(i));
                }

                // Index -1 appends; true skips a layout request for each added child.
                addViewInLayout(v, -1, v.getLayoutParams(), true);
            }
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int index, long id);
    }

    /**
     * Holds the position from when the children were built; the id is read from the adapter at
     * click time.
     */
    private class ItemClickHandler implements View.OnClickListener {
        int position;

        public ItemClickHandler(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Does nothing if the listener or adapter was cleared after the children were built.
            if (onItemClickListener != null && adapter != null) {
                onItemClickListener.onItemClick(LinearListView.this, view, position,
                        adapter.getItemId(position));
            }
        }
    }
}
