/*
 * Receives the broadcast DataPushMgr registers it for and starts a record push with
 * pendingWhenFailed false.
 */
package com.talsaro.riding.controller.record.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncReceiver extends BroadcastReceiver {

    final DataPushMgr mgr;

    SyncReceiver(DataPushMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mgr.pushRun(false);
    }
}
