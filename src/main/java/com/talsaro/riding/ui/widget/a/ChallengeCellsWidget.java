/*
 * Renders a row of tappable cells, each an icon above a title, in equal-width columns, and opens
 * the tapped cell's action through ChallengeNavigator. createView builds the CellLayout that
 * bindCells later fills, so bindCells needs createView to have run first. bindCells reuses the
 * existing cell views and adds or removes cells only at the end until the child count matches the
 * item count. It then rebinds every cell in order. CellLayout splits its width evenly among the
 * cells and takes its height from the first cell.
 */
package com.talsaro.riding.ui.widget.a;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.NetImageView;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.model.BannerList;
import com.talsaro.riding.ui.main.tabchallenge.ChallengeNavigator;

public class ChallengeCellsWidget extends BaseOverlay implements View.OnClickListener {

    /**
     * The only container for the cells; after bindCells its child order matches the order of
     * banners.items.
     */
    private CellLayout cellLayout;

    public ChallengeCellsWidget(ViewGroup root) {
        super(root);
    }

    public void bindCells(BannerList banners) {
        // An empty items array removes every cell, and CellLayout then measures itself as zero by
        // zero.
        int size = banners.items.length;
        int childCount = cellLayout.getChildCount();
        // Example: 2 cells and 4 items adds 2 new cells; 5 cells and 3 items removes the view at
        // index 3 twice.
        if (childCount < size) {
            while (childCount != size) {
                // Every new cell shares this widget as its click listener, so onClick can recover
                // the bound item from the view.
                CellItemView itemView = new CellItemView(getContext());
                itemView.setOnClickListener(this);
                cellLayout.addView(itemView);
                childCount++;
            }
        } else if (childCount > size) {
            int removeCount = childCount - size;
            for (int i = 0; i != removeCount; ++i) {
                // drop the surplus cells behind the ones that are kept
                cellLayout.removeViewAt(size);
            }
        }

        for (int i = 0; i != size; ++i) {
            CellItemView itemView = (CellItemView) cellLayout.getChildAt(i);
            itemView.bindCell(banners.items[i]);
        }
    }

    @Override
    protected View createView(Context context) {
        cellLayout = new CellLayout(context);
        return cellLayout;
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is attached only to CellItemView instances in
        // bindCells.
        CellItemView cellItem = (CellItemView) v;
        ChallengeNavigator.open(getContext(), cellItem.cellModel.getAction());
    }

    private static class CellItemView extends LinearLayout {
        /**
         * Holds the item most recently passed to bindCell; onClick reads its action from here.
         */
        BannerList.BannerListItem cellModel;
        private NetImageView icon;
        private TextView title;

        public CellItemView(Context context) {
            super(context);
            int pt = getResources().getDimensionPixelSize(R.dimen.cell_items_padding_top);
            int pb = getResources().getDimensionPixelSize(R.dimen.cell_items_padding_bottom);
            int space = getResources().getDimensionPixelSize(R.dimen.cell_items_icon_text_space);
            setPadding(0, pt, 0, pb);
            setBackgroundResource(R.drawable.bg_list_common_item);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new NetImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int iconSize = getResources().getDimensionPixelSize(R.dimen.row_item_icon_size);
            LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
            iconParams.bottomMargin = space;
            addView(icon, iconParams);

            title = new TextView(context);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.row_item_title_text_size));
            title.setTextColor(getResources().getColor(R.color.color_999999));
            addView(title, titleParams);
        }

        void bindCell(BannerList.BannerListItem item) {
            cellModel = item;
            icon.setNetImage(item.getImage());
            title.setText(item.getTitle());
        }
    }

    private class CellLayout extends ViewGroup {

        public CellLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int parentWidth = r - l;
            int childCount = getChildCount();
            if (childCount == 0) return;
            int childLeft = 0;
            int top = 0;
            for (int i = 0; i != childCount; ++i) {
                View childView = getChildAt(i);
                // Children are placed one after another from the left, all at the top and all as
                // tall as this layout's own measured height.
                childView.layout(childLeft, top, childLeft + childView.getMeasuredWidth(), top + getMeasuredHeight());
                childLeft += childView.getMeasuredWidth();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int childCount = getChildCount();
            if (childCount == 0) {
                setMeasuredDimension(0, 0);
                return;
            }
            // Each child gets an exact share of the width: 1080 px over 4 cells gives 270 px each,
            // while 1000 px over 3 gives 333 px and leaves 1 px unused at the right.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth / childCount, MeasureSpec.EXACTLY);

            for (int i = 0; i != childCount; ++i) {
                View childView = getChildAt(i);
                childView.measure(childWidthSpec, heightMeasureSpec);
            }
            // The row height comes from the first child alone, which is why the empty case returns
            // before getChildAt(0) is reached.
            setMeasuredDimension(parentWidth, getChildAt(0).getMeasuredHeight());
        }
    }
}
