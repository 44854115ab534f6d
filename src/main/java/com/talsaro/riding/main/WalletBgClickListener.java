package com.talsaro.riding.main;

import android.view.View;

/**
 * 点红包：拆红包（需要先分享的先分享）
 */
class WalletBgClickListener implements View.OnClickListener {
    final WalletActivity_ activity;

    WalletBgClickListener(WalletActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onShareClick();
    }
}
