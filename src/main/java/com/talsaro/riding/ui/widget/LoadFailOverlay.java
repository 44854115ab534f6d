/*
 * Shows an error message with a retry button over a container view. show inserts the overlay into
 * the parent, and dismiss removes it again. A tap on retry dismisses it and then calls the
 * listener that show supplied.
 */
package com.talsaro.riding.ui.widget;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.riding.R;

public class LoadFailOverlay extends BaseOverlay implements View.OnClickListener, View.OnTouchListener {

    protected TextView label;
    private OnRetryListener listener;
    private ViewGroup parent;

    public interface OnRetryListener {
        public void onRetry();
    }

    public LoadFailOverlay(ViewGroup root) {
        super(root);
        parent = root;
    }

    /**
     * The overlay fills the parent but keeps a top margin of the nav height, so the area under the
     * navigation bar stays uncovered.
     */
    @Override
    protected void initViews() {
        label = (TextView)getView().findViewById(R.id.label_msg);
        FrameLayout.LayoutParams baseParam = (FrameLayout.LayoutParams)getView().getLayoutParams();
        baseParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
        baseParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
        baseParam.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.nav_height);
        baseParam.gravity = Gravity.BOTTOM;
        getView().setLayoutParams(baseParam);

        getView().findViewById(R.id.bn_retry).setOnClickListener(this);
        // Every touch on the overlay is consumed in onTouch, so nothing beneath it gets the touch
        // while it is shown.
        getView().setOnTouchListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_load_fail_retry;
    }

    /**
     * Call dismiss before showing again: Android's addView throws for a view that already has a
     * parent.
     */
    public void show(String message, OnRetryListener listener) {
        this.listener = listener;
        label.setText(message);
        View baseView = parent.findViewById(R.id.dlg_base);
        if (baseView != null) {
            // Inserting at the index of dlg_base puts the overlay before that view in drawing
            // order, so a dialog base is drawn above the overlay.
            int pos = parent.indexOfChild(baseView);
            parent.addView(getView(), pos);
        } else {
            parent.addView(getView());
        }
    }

    public void dismiss() {
        parent.removeView(getView());
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.onRetry();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
