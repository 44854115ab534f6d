/*
 * Wraps the record activity's refreshRecordViews call in a Runnable so it can be posted for later
 * execution.
 */
package com.talsaro.riding.run.outer;

class RecordRefreshRunnable implements Runnable {
    final OtherRunRecordActivity_ activity;

    RecordRefreshRunnable(OtherRunRecordActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshRecordViews();
    }
}
