/*
 * Dialog strip of watermark template previews built on WaterMaskPanel. Each row binds a template's
 * preview bitmap, loaded lazily and kept in a per-panel cache. Tapping a cell stores the index and
 * reports that template to the PreviewSelectListener.
 */
package com.talsaro.riding.ui.share.watermask;

import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.HashMap;

public class PreviewPanel extends WaterMaskPanel implements MaskCell.ClickListener {
    private WaterMaskTemplate[] previews;
    /**
     * Filled on first bind of each template. Because a null result is stored as null, the next
     * bind finds no entry and asks the template again.
     */
    HashMap<WaterMaskTemplate, NEBitmap> bitmapCache = new HashMap<WaterMaskTemplate, NEBitmap>();

    public interface PreviewSelectListener {
        public void onPreviewSelected(WaterMaskTemplate preview);
    }

    private PreviewSelectListener listener;

    private int itemHeight;
    private int itemWidth;

    PreviewPanel(ActivitySportBase activity, int selectedIndex, WaterMaskTemplate[] previews, PreviewSelectListener listener) {
        super(activity);
        this.listener = listener;

        this.previews = previews;

        // Runs before show() creates the adapter, so it only records the index.
        setSelectedIndex(selectedIndex);

        itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_preview_w);
        itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.water_mask_preview_h);
    }

    @Override
    protected int getItemHeight() {
        // Read from resources rather than itemHeight because the base constructor calls this
        // before itemHeight is assigned.
        return activity.getResources().getDimensionPixelSize(R.dimen.water_mask_preview_h);
    }

    @Override
    protected int getEntryCount() {
        return previews.length;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        MaskCell cell = new MaskCell(parent);
        cell.setImageSize(itemWidth, itemHeight);
        cell.setListener(this);
        cell.setShadowVisible(true);
        cell.setTitleVisible(false);
        return cell.getView();
    }

    @Override
    protected void bindItemView(View view, int position) {
        MaskCell cell = (MaskCell) BaseOverlay.fromView(view);
        WaterMaskTemplate preview = previews[position];
        // For example, a template whose preview file is not yet downloaded yields null here on
        // every bind until getPreviewBitmap returns a bitmap.
        NEBitmap bitmap = bitmapCache.get(preview);
        if (bitmap == null) {
            bitmap = preview.getPreviewBitmap();
            bitmapCache.put(preview, bitmap);
        }

        cell.bind(preview.getName(), bitmap, position == getSelectedIndex(), position);
    }

    @Override
    public void onSelected(int index) {
        // The index is stored first, then the listener receives the template at that position.
        setSelectedIndex(index);
        listener.onPreviewSelected(previews[index]);
    }
}
