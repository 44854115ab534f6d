/*
 * Click handler for a share row: reports ITEM_WECHAT to the SharePopupWindow's listener if one is
 * set, then dismisses the popup, ignoring any exception from dismiss.
 */
package com.talsaro.riding.widget;

import android.view.View;

class WechatClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    WechatClickListener(SharePopupWindow sharePopupWindow) {
        popup = sharePopupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popup.itemListener != null) {
            popup.itemListener.onItemSelected(SharePopupWindow.ITEM_WECHAT);
        }

        try {
            popup.dismiss();
        } catch (Exception e) {
        }
    }
}
