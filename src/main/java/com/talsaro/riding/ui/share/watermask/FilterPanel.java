/*
 * Dialog strip of filter thumbnails with one cell per ImageFilterType from types(), built on
 * WaterMaskPanel's RecyclerView. Thumbnails come from a caller-supplied map keyed by type. Tapping
 * a cell stores it as selected and then reports the type to the FilterSelectListener.
 */
package com.talsaro.riding.ui.share.watermask;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.HashMap;

public class FilterPanel extends WaterMaskPanel implements FilterCell.ClickListener {
    HashMap<ImageFilterType, Bitmap> bitmaps;
    /**
     * Position in this array is the adapter position, and selectedIndex indexes into it.
     */
    ImageFilterType[] filterTypes;

    private int itemWidth;
    private int itemHeight;

    private FilterSelectListener listener;

    public FilterPanel(ActivitySportBase activity, HashMap<ImageFilterType, Bitmap> bitmaps, int selectedIndex, FilterSelectListener listener) {
        super(activity);
        this.bitmaps = bitmaps;
        this.filterTypes = ImageFilterType.types();
        this.listener = listener;

        // The adapter does not exist yet, so this only records the index without refreshing any
        // row.
        setSelectedIndex(selectedIndex);

        itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.image_filter_w);
        itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.image_filter_h);
    }

    /**
     * Reads the dimension again instead of itemHeight because the WaterMaskPanel constructor calls
     * this before this constructor has set the field, which would still be 0.
     */
    @Override
    protected int getItemHeight() {
        return activity.getResources().getDimensionPixelSize(R.dimen.image_filter_h);
    }

    @Override
    protected int getEntryCount() {
        return filterTypes.length;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        FilterCell cell = new FilterCell(parent);
        cell.setImageSize(itemWidth, itemHeight);
        cell.setShadowVisible(true);
        cell.setListener(this);
        return cell.getView();
    }

    @Override
    protected void bindItemView(View view, int position) {
        FilterCell cell = (FilterCell) BaseOverlay.fromView(view);
        ImageFilterType type = filterTypes[position];
        // A type missing from the map gives a null bitmap to the cell.
        Bitmap bmp = bitmaps.get(type);
        cell.bind(type.filterName(), bmp, position == getSelectedIndex(), position);
    }

    @Override
    public void onSelected(int index) {
        // The selection is stored before the listener runs, so a listener that reads
        // getSelectedIndex already sees the new index.
        setSelectedIndex(index);
        listener.onFilterSelected(filterTypes[index]);
    }

    public interface FilterSelectListener {
        public void onFilterSelected(ImageFilterType filterType);
    }
}
