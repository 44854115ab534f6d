/*
 * Closes the owner's popup on any touch and reports the touch as handled, so it goes no further.
 */
package com.talsaro.riding.main;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final GroupRunTabView owner;

    DismissOnTouchListener(GroupRunTabView instance) {
        this.owner = instance;
    }
    public boolean onTouch(View v, MotionEvent event) {
        owner.popupWindow.dismiss();
        return true;
    }
}
