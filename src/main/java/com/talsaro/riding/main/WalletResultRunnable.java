package com.talsaro.riding.main;

import com.talsaro.riding.run.domain.RewardNewResult;

class WalletResultRunnable implements Runnable {
    final WalletActivity_ activity;
    final RewardNewResult result;

    WalletResultRunnable(WalletActivity_ activity, RewardNewResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        WalletActivity_.runHandleResult(activity, result);
    }
}
