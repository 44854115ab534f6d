/*
 * Click handler for a panel's close button that dismisses the owning panel's dialog directly.
 */
package com.talsaro.riding.ui.share.watermask;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WaterMaskPanel panel;

    CloseClickListener(WaterMaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.dialog.dismiss();
    }
}
