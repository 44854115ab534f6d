/*
 * Click handler that reports ITEM_QZONE to the owning SharePopupWindow's listener, when one is
 * set, then dismisses the popup, swallowing any exception dismiss throws.
 */
package com.talsaro.riding.widget;

import android.view.View;

class QzoneClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    QzoneClickListener(SharePopupWindow sharePopupWindow) {
        popup = sharePopupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popup.itemListener != null) {
            popup.itemListener.onItemSelected(SharePopupWindow.ITEM_QZONE);
        }
        try {
            popup.dismiss();
        } catch (Exception e) {
        }
    }
}
