/*
 * Closes its ErrorPopup whenever any message arrives, which lets ErrorPopup hide itself after a
 * delay. Any exception thrown by dismiss is printed and swallowed.
 */
package com.talsaro.riding.main.jewelbox;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final ErrorPopup popup;

    DismissHandler(ErrorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            this.popup.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
