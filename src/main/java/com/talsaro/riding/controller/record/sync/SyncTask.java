/*
 * Runs three syncs in a chain, each started by the previous one's callback: StepGroupSync, then
 * RunInfoSync with 0, then RunInfoSync again with RecordState.STATE_FINISHED. The finishes post
 * SyncEvents tagged STATE_PAUSED, STATE_IDLE and STATE_FINISHED, in that order. The chain
 * continues whether or not each step succeeded, and RunSyncCallback and WalkSyncCallback hold this
 * task to reach the later steps.
 */
package com.talsaro.riding.controller.record.sync;

import com.talsaro.common.base.Observer;
import com.talsaro.common.image.NetworkUtils;
import com.talsaro.common.image.ProcessUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.run.outer.db.RecordState;

import de.greenrobot.event.EventBus;

/** 先同步步数，再依次同步记录，每一步完成后发送SyncEvent。 */
public class SyncTask implements Observer, StepGroupSync.StepSyncCallback {

    public static class SyncEvent {
        public long type;
        public NetResult result;

        SyncEvent(long type, NetResult result) {
            this.type = type;
            this.result = result;
        }
    }

    private RunInfoSync.SyncCallback runCallback, walkCallback;
    private RunInfoSync runSyncer;
    private StepGroupSync walkSyncer;

    public SyncTask() {
        runCallback = new RunSyncCallback(this);
        walkCallback = new WalkSyncCallback(this);
        runSyncer = new RunInfoSync();
        walkSyncer = new StepGroupSync(this);
    }

    @Override
    public void onResult(NetResult result) {
        // Called when walkSyncer, which was given this object, finishes; the record sync starts
        // regardless of the result.
        EventBus.getDefault().post(new SyncEvent(RecordState.STATE_PAUSED, result));
        startWalk();
    }

    public void start() {
        if (!NetworkUtils.isConnected(AppEnvironment.getContext())) {
            return;
        }

        // A sync already running on either syncer makes start() do nothing.
        if (walkSyncer.isSyncing() || runSyncer.isSyncing()) {
            return;
        }

        if (!ProcessUtils.isMainProcess(AppEnvironment.getContext())) {
            return;
        }

        if (!NetworkUtils.isConnected(AppEnvironment.getContext())) {
            return;
        }

        startRun();
    }

    private void startRun() {
        walkSyncer.startSync();
    }

    private void startWalk() {
        runSyncer.startSync(0L, runCallback);
    }

    /**
     * Called from RunSyncCallback; reuses runSyncer after its first pass has reported.
     */
    final void startWalkSync() {
        runSyncer.startSync(RecordState.STATE_FINISHED, walkCallback);
    }

    @Override
    public void cancel() {
        walkSyncer.cancel();
        runSyncer.cancel();
    }
}
