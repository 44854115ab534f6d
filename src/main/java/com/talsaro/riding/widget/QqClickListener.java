/*
 * Click handler that reports ITEM_QQ to the owning SharePopupWindow's listener, when one is set,
 * then dismisses the popup, swallowing any exception from dismiss.
 */
package com.talsaro.riding.widget;

import android.view.View;

class QqClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    QqClickListener(SharePopupWindow sharePopupWindow) {
        popup = sharePopupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popup.itemListener != null) {
            popup.itemListener.onItemSelected(SharePopupWindow.ITEM_QQ);
        }

        try {
            popup.dismiss();
        } catch (Exception e) {
        }
    }
}
