/*
 * Supplies ConvenientBanner with holders built as inner instances of the owning RollBannerWidget,
 * so each holder reads that widget's rollBanner.
 */
package com.talsaro.riding.ui.widget.a;

import com.talsaro.common.widget.banner.CBViewHolderCreator;

class BannerHolderCreator implements CBViewHolderCreator {

    final RollBannerWidget owner;

    BannerHolderCreator(RollBannerWidget owner) {
        this.owner = owner;
    }

    @Override
    public RollBannerWidget.BannerViewHolder createHolder() {
        return owner.new BannerViewHolder();
    }

}
