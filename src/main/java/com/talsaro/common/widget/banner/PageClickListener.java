package com.talsaro.common.widget.banner;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final ConvenientBanner banner;
    final int position;

    PageClickListener(ConvenientBanner banner, int position) {
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (banner.onItemClickListener != null) {
            banner.onItemClickListener.onItemClick(position);
        }
    }
}
