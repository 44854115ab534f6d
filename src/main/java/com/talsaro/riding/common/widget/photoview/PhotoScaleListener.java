package com.talsaro.riding.common.widget.photoview;

import android.view.ScaleGestureDetector;

class PhotoScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final PhotoView view;

    PhotoScaleListener(PhotoView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
