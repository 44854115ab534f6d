/*
 * Runs on the UI thread after a send error. It hides the holder's progress bar, keeping its space,
 * and shows the resend view.
 */
package com.talsaro.riding.message;

import android.view.View;

class SendErrorUpdater implements Runnable {
    final SendCallback callback;

    SendErrorUpdater(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.INVISIBLE);
        callback.holder.resendView.setVisibility(View.VISIBLE);
    }
}
