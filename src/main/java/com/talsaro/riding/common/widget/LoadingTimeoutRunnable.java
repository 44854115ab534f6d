package com.talsaro.riding.common.widget;

class LoadingTimeoutRunnable implements Runnable {
    final LoadingDialog dialog;

    LoadingTimeoutRunnable(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // the window may already be gone
        }
    }
}
