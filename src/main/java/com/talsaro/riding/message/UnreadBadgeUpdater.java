/*
 * Reads the activity's unread count and shows it in the badge when it is above zero. A count of
 * zero or less hides the badge with INVISIBLE, which keeps its layout space.
 */
package com.talsaro.riding.message;

import android.view.View;

class UnreadBadgeUpdater implements Runnable {
    final MsgHomeActivity activity;

    UnreadBadgeUpdater(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = activity.getUnreadAddressCount();
        if (count > 0) {
            activity.unreadAddressCount.setText(String.valueOf(count));
            activity.unreadAddressCount.setVisibility(View.VISIBLE);
        } else {
            activity.unreadAddressCount.setVisibility(View.INVISIBLE);
        }
    }
}
