/*
 * Forwards a click on the footer view to the retry listener, but only while the footer shows its
 * error state and a listener is set.
 */
package com.talsaro.riding.widget;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final LoadMoreFooter footer;

    FooterClickListener(LoadMoreFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.state == LoadMoreFooter.STATE_ERROR && footer.listener != null) {
            footer.listener.onRetry();
        }
    }
}
