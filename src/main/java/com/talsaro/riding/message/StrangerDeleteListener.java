/*
 * Confirmation dialog handler for deleting a stranger conversation. The left button does nothing.
 * The right button removes the sender of the row at the stored position through the activity, then
 * drops that row from the adapter.
 */
package com.talsaro.riding.message;

import com.talsaro.riding.common.domain.MessageObject;
import com.talsaro.riding.common.widget.SportsDialog;

class StrangerDeleteListener implements SportsDialog.SportsDialogListener {

    final MessageStrangerActivity activity;
    final int position;

    StrangerDeleteListener(MessageStrangerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        // The item is read before removeMessage, so the user id comes from the row that is still
        // at position.
        MessageObject appRecord = (MessageObject) activity.adapter.getItem(position);
        activity.removeStranger(appRecord.getFromUserId());
        activity.adapter.removeMessage(position);
    }
}
