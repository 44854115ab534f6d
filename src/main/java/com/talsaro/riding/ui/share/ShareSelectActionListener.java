/*
 * Forwards ShareCallback outcomes to ActivityShareSelect. Success grants the one-time reward
 * through onShareSuccess, cancel shows a toast, and errors show their own text.
 */
package com.talsaro.riding.ui.share;

import com.talsaro.platform.ShareCallback;

class ShareSelectActionListener implements ShareCallback {
    final ActivityShareSelect activity;

    ShareSelectActionListener(ActivityShareSelect act) {
        activity = act;
    }

    @Override
    public void onSuccess() {
        activity.onShareSuccess();
    }

    @Override
    public void onCancel() {
        activity.onShareCancel();
    }

    @Override
    public void onError(String error) {
        activity.showToast2(error);
    }
}
