/*
 * Forwards the three ShareCallback outcomes to ActivityRecordShare's success, cancel and error
 * handlers, passing the error text unchanged.
 */
package com.talsaro.riding.ui.share;

import com.talsaro.platform.ShareCallback;

class RecordShareActionListener implements ShareCallback {
    final ActivityRecordShare activity;

    RecordShareActionListener(ActivityRecordShare act) {
        activity = act;
    }

    @Override
    public void onSuccess() {
        activity.onShareSuccess();
    }

    @Override
    public void onCancel() {
        activity.onShareCancelled();
    }

    @Override
    public void onError(String error) {
        activity.onShareError(error);
    }
}
