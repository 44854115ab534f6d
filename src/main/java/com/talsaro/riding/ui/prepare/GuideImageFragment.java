/*
 * Shows one full-bleed guide image. The resource id is set before the fragment is shown, the
 * bitmap is decoded on every resume and center-cropped to fill the view, and it is released on
 * destroy.
 */
package com.talsaro.riding.ui.prepare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GuideImageFragment extends Fragment {
    private int imageRes;
    private ImageView imageView;
    private Bitmap bitmap;

    void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // imageRes must already be set through setImageRes.
        bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            // Detaching the bitmap from the view first stops the view from drawing a recycled
            // bitmap.
            imageView.setImageBitmap(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
