/*
 * Long-click handler for chat views. Returning true marks the event as handled, so Android does
 * not also perform the view's normal click after a long press.
 */
package com.talsaro.riding.message;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;

    NoOpLongClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consume the long click without doing anything.
        return true;
    }
}
