package com.talsaro.riding.run;

import com.talsaro.platform.ShareCallback;

class ReportLoadCallback implements ShareCallback {
    final WeekReportFragment fragment;

    ReportLoadCallback(WeekReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.onShareSuccess();
    }

    @Override
    public void onError(String error) {
        fragment.onShareFailed(error);
    }

    @Override
    public void onCancel() {
        fragment.onShareCancel();
    }
}
