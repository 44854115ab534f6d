package com.talsaro.riding.main;

class WalletErrorRunnable implements Runnable {
    final WalletActivity_ activity;
    final boolean isRewarded;

    WalletErrorRunnable(WalletActivity_ activity, boolean isRewarded) {
        this.activity = activity;
        this.isRewarded = isRewarded;
    }

    @Override
    public void run() {
        WalletActivity_.runShowErrorToast(activity, isRewarded);
    }
}
