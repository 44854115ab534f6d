/*
 * Second step of SyncTask's chain: posts a SyncEvent of type RecordState.STATE_IDLE carrying the
 * result, then starts the next pass through startWalkSync whatever the result was.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.run.outer.db.RecordState;

import de.greenrobot.event.EventBus;

class RunSyncCallback implements RunInfoSync.SyncCallback {

    final SyncTask task;

    RunSyncCallback(SyncTask task) {
        this.task = task;
    }

    @Override
    public void onResult(NetResult netResult) {
        EventBus.getDefault().post(new SyncTask.SyncEvent(RecordState.STATE_IDLE, netResult));
        task.startWalkSync();
    }
}
