/*
 * Shows one watermark choice as a checkable thumbnail. The cell has an image taken from an
 * NEBitmap, a title, and a background that is green when checked and black otherwise, plus an
 * optional shadow view. bind loads the data and the position, and tapping the image checks the
 * cell and passes that position to ClickListener. Tapping a checked cell does nothing, so
 * unchecking happens through setChecked, toggle or bind.
 */
package com.talsaro.riding.ui.share.watermask;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;

public class MaskCell extends BaseOverlay implements View.OnClickListener, Checkable {

    private ImageView imageView;
    private TextView titleView;
    private boolean checked = false;
    /**
     * Gates the shadow in setChecked; while false the shadow view keeps whatever visibility it
     * already has.
     */
    private boolean shadowVisible = false;
    private View shadowView;
    private ClickListener listener;
    private int position;

    public MaskCell(ViewGroup container) {
        super(container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cell_water_mask;
    }

    @Override
    protected void initViews() {
        // These lookups must run before bind or the setters, which all dereference the found
        // views.
        imageView = (ImageView) getView().findViewById(R.id.image_content);
        titleView = (TextView) getView().findViewById(R.id.label_title);
        shadowView = getView().findViewById(R.id.view_shadow);
        imageView.setOnClickListener(this);
    }

    public void setTitleVisible(boolean vis) {
        if (!vis) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageSize(int w, int h) {
        // Throws ClassCastException unless the image sits in a FrameLayout; reapplying the params
        // requests a layout at the new pixel size.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        fl.width = w;
        fl.height = h;
        imageView.setLayoutParams(fl);
    }

    public void bind(String title, NEBitmap bitmap, boolean checked, int position) {
        titleView.setText(title);
        this.setChecked(checked);
        this.position = position;
        // With a null NEBitmap the view keeps its earlier image; otherwise the wrapped Bitmap is
        // shown.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap.getBitmap());
        }
    }

    public void setShadowVisible(boolean vis) {
        // Applied lazily at the next setChecked, so call it before bind to affect the initial
        // state.
        this.shadowVisible = vis;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (shadowVisible) {
            shadowView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
        if (checked) {
            getView().setBackgroundColor(getContext().getResources().getColor(R.color.green));
        } else {
            getView().setBackgroundColor(getContext().getResources().getColor(R.color.black));
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onClick(View v) {
        // The state flips before onSelected runs, so the listener sees the cell already checked;
        // the listener must be non-null by the first tap.
        if (!isChecked()) {
            this.setChecked(true);
            this.listener.onSelected(position);
        }
    }

    public void setListener(ClickListener l) {
        this.listener = l;
    }

    public interface ClickListener {
        void onSelected(int position);
    }
}
