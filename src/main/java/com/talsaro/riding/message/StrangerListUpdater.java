/*
 * Holds a list and hands it to the stranger activity's showStrangers when run, so a loaded result
 * can be displayed later.
 */
package com.talsaro.riding.message;

import java.util.List;

class StrangerListUpdater implements Runnable {
    final MessageStrangerActivity_ activity;
    final List items;

    StrangerListUpdater(MessageStrangerActivity_ activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.showStrangers(items);
    }
}
