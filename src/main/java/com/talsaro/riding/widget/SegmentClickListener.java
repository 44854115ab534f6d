package com.talsaro.riding.widget;

import android.view.View;

class SegmentClickListener implements View.OnClickListener {
    final SegmentControl control;
    final int index;

    SegmentClickListener(SegmentControl control, int index) {
        this.control = control;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        control.onSegmentClicked(index);
    }
}
