/*
 * Carries an array of lists captured at construction and passes that same array to showRecordLists
 * on the record activity when run.
 */
package com.talsaro.riding.run.outer;

import java.util.List;

class RecordListRunnable implements Runnable {
    final OtherRunRecordActivity_ activity;
    final List[] lists;

    RecordListRunnable(OtherRunRecordActivity_ activity, List[] lists) {
        this.activity = activity;
        this.lists = lists;
    }

    @Override
    public void run() {
        activity.showRecordLists(lists);
    }
}
