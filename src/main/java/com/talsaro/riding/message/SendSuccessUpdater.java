/*
 * Runs on the UI thread after a successful send. It hides the progress bar and makes the adapter
 * redraw its rows.
 */
package com.talsaro.riding.message;

import android.view.View;

class SendSuccessUpdater implements Runnable {
    final SendCallback callback;

    SendSuccessUpdater(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.INVISIBLE);
        callback.adapter.notifyDataSetChanged();
    }
}
