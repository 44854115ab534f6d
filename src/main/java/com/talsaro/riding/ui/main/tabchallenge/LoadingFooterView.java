/*
 * Footer for a load-more list that shows a centred loading image. startLoading spins the image and
 * stopLoading clears the rotation.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.talsaro.common.bitmap.ResourceBitmapCache;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.riding.R;

public class LoadingFooterView extends FrameLayout implements RefreshLoadMoreRecyclerView.LoadMoreView {
    /**
     * One animation object is shared by every footer and is built by the first constructor. Each
     * turn rotates from 0 to 360 degrees about the image centre in SPIN_DURATION, 1000 ms, and
     * repeats without end.
     */
    private static RotateAnimation spinAnimation;
    private static final long SPIN_DURATION = 1000;
    private NEImageView imageView;

    public LoadingFooterView(Context context) {
        super(context);

        imageView = new NEImageView(context);
        imageView.setNeBitmap(ResourceBitmapCache.getInstance().load(getResources(), R.mipmap.img_loading));

        if (spinAnimation == null) {
            spinAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setDuration(SPIN_DURATION);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            spinAnimation.setFillAfter(true);
            spinAnimation.setRepeatMode(Animation.RESTART);
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);

        // Bottom padding from the load_more_margin_bottom dimension keeps the image off the list's
        // bottom edge.
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.load_more_margin_bottom));
    }

    @Override
    public void startLoading() {
        // Starts the shared rotation on this footer's image.
        imageView.startAnimation(spinAnimation);
    }

    @Override
    public void stopLoading() {
        imageView.clearAnimation();
    }
}
