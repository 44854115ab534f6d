/*
 * Shows only the first banner of a RollBanner as one fixed-ratio image and opens that banner's
 * action when it is tapped.
 */
package com.talsaro.riding.ui.widget.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.riding.controller.model.RollBanner;
import com.talsaro.riding.ui.main.tabchallenge.ChallengeNavigator;

public class SingleBannerWidget extends BaseOverlay implements View.OnClickListener {

    private RollBanner.BannerItem currentBanner;

    private FrameLayout container;

    private FixWHImageView image;

    @Override
    protected View createView(Context context) {
        container = new FrameLayout(context);
        image = new FixWHImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.addView(image, params);
        return container;
    }

    public void bindBanner(RollBanner banner) {
        image.setWHRatio(banner.whRatio);
        // Only index 0 is used: an empty banners list makes get(0) throw, and any later items are
        // ignored.
        currentBanner = banner.banners.get(0);
        image.setNetImage(currentBanner.getImage());
    }

    public void setHorizontalMargin(int margin) {
        // Edits the params the image received in createView, so createView must have run first.
        FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        imgLayoutParams.leftMargin = margin;
        imgLayoutParams.rightMargin = margin;
    }

    public SingleBannerWidget(ViewGroup root) {
        super(root);
    }

    @Override
    protected void initViews() {
        // Uses the image built in createView, so createView must run before initViews.
        image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // currentBanner is set only by bindBanner, so this opens the action of the most recently
        // bound banner.
        ChallengeNavigator.open(getContext(), currentBanner.getAction());
    }
}
