/*
 * Handles the drawBox reply. Success dismisses the dialog, and failure shows an ErrorPopup
 * anchored to the box image that hides itself after 2500 ms.
 */
package com.talsaro.riding.main.jewelbox;

import android.view.Gravity;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class OpenResultCallback implements YDNetWorkBase.OnNetFinishedListener {
    final OpenClickListener clickListener;

    OpenResultCallback(OpenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            this.clickListener.dialog.dismiss();
        } else {
            ErrorPopup popup = new ErrorPopup(this.clickListener.builder.context);
            popup.setMessage("网络不给力，请检查网络设置！");
            popup.showAtLocation(this.clickListener.imageView, Gravity.TOP, 0 , 0);
        }
        // The result is forwarded on both outcomes, after the dialog's own handling, so the
        // builder's callback must not be null.
        this.clickListener.builder.callback.onNetFinished(result);
    }
}
