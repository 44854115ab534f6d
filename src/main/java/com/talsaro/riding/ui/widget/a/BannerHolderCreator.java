package com.talsaro.riding.ui.widget.a;

import com.talsaro.common.widget.banner.f;

class BannerHolderCreator implements f {

    final RollBannerWidget owner;

    BannerHolderCreator(RollBannerWidget owner) {
        this.owner = owner;
    }

    @Override
    public RollBannerWidget.BannerViewHolder a() {
        return owner.new BannerViewHolder();
    }

}
