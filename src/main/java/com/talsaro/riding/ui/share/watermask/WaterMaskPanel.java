/*
 * Base for the bottom selector dialogs: it builds a CustomDialog holding a horizontal RecyclerView
 * and a close button, and leaves item count, height, creation and binding to subclasses. The
 * constructor lays out the views but creates no adapter; show() attaches the adapter on first
 * call, so rows are only created and bound from then on. The selected index is shared state read
 * by subclasses while binding rows.
 */
package com.talsaro.riding.ui.share.watermask;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.widget.dlg.CustomDialog;

abstract public class WaterMaskPanel {
    private RecyclerView recyclerView;

    private PanelAdapter adapter;
    CustomDialog dialog;
    protected Activity activity;
    private int itemSpace;

    /**
     * Starts at 0 and indexes the subclass's entries.
     */
    private int selectedIndex;

    /**
     * getItemHeight is called from here, before any subclass field is set, so overrides must not
     * rely on their own instance fields.
     */
    WaterMaskPanel(ActivitySportBase activity) {
        this.activity = activity;

        dialog = new CustomDialog(activity);

        recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int paddingHeight = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_horizontal_recycler_view_padding_top_bottom);
        recyclerView.setPadding(0, paddingHeight, 0, paddingHeight);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundColor(0xffffffff);

        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        FrameLayout frameLayout = new FrameLayout(activity);
        ImageView selector_close = new ImageView(activity);
        selector_close.setBackgroundResource(R.drawable.selector_water_mask_selector_down);
        selector_close.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // recyclerview
        {
            // The list is exactly one item tall, plus the padding set above.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getItemHeight());
            params.gravity = Gravity.BOTTOM;
            itemSpace = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_horizontal_item_space);

            int close_h = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_selector_close_height);
            int space = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_space);
            // The top margin leaves room for the close button and a gap above the list, so the two
            // never overlap.
            params.topMargin = close_h + space;
            frameLayout.addView(recyclerView, params);
        }

        // selector_close
        {
            int w = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_selector_close_width);
            int h = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_selector_close_height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_selector_close_margin_right);
            frameLayout.addView(selector_close, params);
        }

        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_horizontal_padding_bottom);
            dialog.setContentView(frameLayout, params);
        }

        // Called only after setContentView, so init sees the finished layout.
        dialog.init();
        selector_close.setOnClickListener(new CloseClickListener(this));
    }

    abstract protected int getItemHeight();

    abstract protected View createItemView(ViewGroup parent);

    abstract protected void bindItemView(View view, int position);

    abstract protected int getEntryCount();

    public void setSelectedIndex(int index) {
        // Setting the same index again does nothing.
        if (selectedIndex != index) {
            int oldIndex = selectedIndex;
            // the adapter only exists once the panel has been shown
            if (adapter != null) {
                // Only the old row is refreshed here; with an adapter present, moving from 2 to 5
                // rebinds row 2 with the old value already replaced, since binding runs later.
                adapter.notifyItemChanged(oldIndex);
            }

            selectedIndex = index;
        }
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Runs only during layout, which happens after show() has set the adapter.
            int count = adapter.getItemCount();

            int index = parent.getChildAdapterPosition(view);
            // A view no longer tied to an adapter position reports -1 and gets no spacing.
            if (index != -1) {
                outRect.left = itemSpace;
                // Every item gets left spacing and only the last also gets right spacing: with 3
                // items, item 2 has itemSpace on both sides, so the gaps at the ends match the
                // gaps between items.
                if ((index == count - 1)) {
                    outRect.right = itemSpace;
                }
            }
        }
    }

    public void show() {
        // The adapter is created once and reused on later shows.
        if (adapter == null) {
            adapter = new PanelAdapter();
            recyclerView.setAdapter(adapter);
        }

        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private class PanelViewHolder extends RecyclerView.ViewHolder {
        public PanelViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class PanelAdapter extends RecyclerView.Adapter<PanelViewHolder> {
        @Override
        public PanelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PanelViewHolder(createItemView(parent));
        }

        @Override
        public void onBindViewHolder(PanelViewHolder holder, int position) {
            bindItemView(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return getEntryCount();
        }
    }

    public void setDialogListener(CustomDialog.DialogCallback callback) {
        dialog.setCallback(callback);
    }
}
