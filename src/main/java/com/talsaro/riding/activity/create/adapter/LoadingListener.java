/*
 * Callback that hides a pager item's loading view once its image load completes, fails or is
 * cancelled. Start does nothing because the adapter already shows the loading view before it
 * requests the image.
 */
package com.talsaro.riding.activity.create.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class LoadingListener implements ImageLoadingListener{
    final PhotoPagerAdapter adapter;
    final View loadingView;
    LoadingListener(PhotoPagerAdapter adapter,View v){
        this.adapter = adapter;
        this.loadingView = v;
    }


    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        loadingView.setVisibility(View.GONE);
    }
}
