/*
 * Click handler for a share row that reports ITEM_WECHAT_TIMELINE to the SharePopupWindow's
 * listener, if one is set, then dismisses the popup, ignoring any exception from dismiss.
 */
package com.talsaro.riding.widget;

import android.view.View;

class WechatTimelineClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    WechatTimelineClickListener(SharePopupWindow sharePopupWindow) {
        popup = sharePopupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popup.itemListener != null) {
            popup.itemListener.onItemSelected(SharePopupWindow.ITEM_WECHAT_TIMELINE);
        }

        try {
            popup.dismiss();
        } catch (Exception e) {
        }
    }
}
