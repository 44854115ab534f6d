/*
 * Shows a list of banner images in an auto-turning ConvenientBanner that is held at a fixed
 * width-to-height ratio, and opens a tapped banner's action. bindBanners sets the ratio and stores
 * the RollBanner. initBanner then hands the list and a BannerHolderCreator to the banner, and the
 * holders read rollBanner back through this widget.
 */
package com.talsaro.riding.ui.widget.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.common.widget.BaseOverlay;
import com.talsaro.common.widget.FixedWHRatioFrameLayout;
import com.talsaro.common.widget.NetImageView;
import com.talsaro.common.widget.banner.ConvenientBanner;
import com.talsaro.common.widget.banner.OnItemClickListener;
import com.talsaro.common.widget.banner.holder.Holder;
import com.talsaro.riding.controller.model.RollBanner;
import com.talsaro.riding.ui.main.tabchallenge.ChallengeNavigator;

public class RollBannerWidget extends BaseOverlay implements OnItemClickListener {

    private FrameLayout rootLayout;
    /**
     * Wraps the banner so that its height follows the ratio set in bindBanners, while its width
     * fills rootLayout minus any horizontal margin.
     */
    private FixedWHRatioFrameLayout ratioContainer;
    private ConvenientBanner banner;

    private RollBanner rollBanner;

    public RollBannerWidget(ViewGroup root) {
        super(root);
    }

    @Override
    protected View createView(Context context) {
        rootLayout = new FrameLayout(context);
        ratioContainer = new FixedWHRatioFrameLayout(context);

        banner = new ConvenientBanner(context, true);
        FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ratioContainer.addView(banner, bp);

        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(ratioContainer, fp);
        return rootLayout;
    }

    @Override
    protected void initViews() {

    }

    public void bindBanners(RollBanner banner) {
        ratioContainer.setWHRatio(banner.whRatio);
        // rollBanner must be assigned before initBanner, because setPages, the holders and
        // onItemClick all read it.
        rollBanner = banner;
        initBanner();
    }

    public void setHorizontalMargin(int margin) {
        // Edits the params that ratioContainer received in createView, so this needs createView to
        // have run; it requests no new layout itself.
        ViewGroup.LayoutParams layoutParams = ratioContainer.getLayoutParams();
        FrameLayout.LayoutParams ratioLayoutParams = (FrameLayout.LayoutParams) layoutParams;
        ratioLayoutParams.leftMargin = margin;
        ratioLayoutParams.rightMargin = margin;
    }

    @Override
    public void onItemClick(int i) {
        // i is the position that ConvenientBanner reports, and it indexes the same list that was
        // given to setPages.
        RollBanner.BannerItem item = rollBanner.banners.get(i);
        ChallengeNavigator.open(getContext(), item.getAction());
    }

    public class BannerViewHolder implements Holder<RollBanner.BannerItem> {

        private NetImageView image;

        @Override
        public View createView(Context context) {
            image = new NetImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            return image;
        }

        @Override
        public void UpdateUI(Context context, int position, RollBanner.BannerItem data) {
            // The item is taken from rollBanner by position rather than from data, and it is
            // stored as the image's tag.
            RollBanner.BannerItem item = rollBanner.banners.get(position);
            image.setNetImage(item.getImage());
            image.setTag(item);
            // Once an image is bound, CENTER_CROP replaces the FIT_XY set in createView.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

   public void initBanner() {
        banner.setPages(new BannerHolderCreator(this), rollBanner.banners);
        banner.setOnItemClickListener(this);
        // Auto-turning starts with 2000L as its interval, only after the pages and the click
        // listener are in place.
        banner.startTurning(2000L);
    }
}
