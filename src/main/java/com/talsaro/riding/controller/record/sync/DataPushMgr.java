/*
 * Uploads unsent run records and step data in the main process, started by pushRecords, a push
 * broadcast or a network-connected event. pushRun starts a SyncQueue that loads two kind groups of
 * records in turn and reports them one at a time through RunReporter. After the first group it
 * hands over to pushWalk, which drives StepPushUploader and reports back through onResult and
 * onProgress, unless neither a callback nor pendingPush asks for that. A single SyncCallback
 * receives progress and outcome and is dropped after the step result or any failure. The
 * constructor registers a broadcast receiver and an EventBus subscription that release() must
 * undo.
 */
package com.talsaro.riding.controller.record.sync;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.litesuits.android.async.SimpleSafeTask;
import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.common.base.Observer;
import com.talsaro.common.image.NetworkUtils;
import com.talsaro.common.image.ProcessUtils;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.NetStatusObserver;
import com.talsaro.riding.controller.DataUploader;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DataPushMgr implements Observer, LifecycleListener, StepPushUploader.StepPushListener {

    public enum UploadType {
        kUploadTypeRun, kUploadTypeWalk
    }

    public static interface SyncCallback {
        /** 0～100的进度 */
        void onProgress(int progress, UploadType type);

        /** 某种类型上传完毕 */
        void onSuccess(UploadType succType);

        /** 上传失败 */
        void onFailure();
    }

    /** 同步回调，回调后置为null。 */
    private SyncCallback callback;
    /**
     * Created on the first pushWalk call and reused afterwards.
     */
    private StepPushUploader walkLoader;
    /**
     * Created on the first pushRun call and reused; its non-null lists mark a push in progress.
     */
    private SyncQueue queue;
    private BroadcastReceiver receiver;

    private final static String ACTION_PUSH_RECORDS = "action_talsaro_push_records";

    /**
     * Set by pushRun(true); when no callback is set, it decides whether finishing the runs list
     * continues with pushWalk or goes straight to DataUploader.
     */
    private boolean pendingPush = false;

    public DataPushMgr() {
        registerListeners();
    }

    @Override
    public void onResult(NetResult netResult) {
        // Reports the step push outcome once, then drops the callback so later pushes do not reuse
        // it.
        if (callback != null) {
            if (netResult.ok()) {
                callback.onSuccess(UploadType.kUploadTypeWalk);
            } else {
                callback.onFailure();
            }

            callback = null;
        }

        // DataUploader runs after every step push, whether it succeeded or not.
        DataUploader.getInstance(AppEnvironment.getContext()).upload();
    }

    @Override
    public void onProgress(int done, int total) {
        if (callback != null && total > 0) {
            // Example: 3 of 12 done gives 25; a total of 0 is skipped so nothing is divided by
            // zero.
            callback.onProgress(done*100/total, UploadType.kUploadTypeWalk);
        }
    }

    /**
     * Loads records with status RecordCode.CODE_3 on a background thread and hands the list to the
     * queue when the load completes.
     */
    class SyncLoadTask extends SimpleSafeTask {

        RunDatabaseHelper dao;
        SyncQueue queue;
        boolean walkMode = false;

        public SyncLoadTask(boolean isRunning, RunDatabaseHelper dao, SyncQueue queue) {
            // The flag picks the kind group: true loads STATE_FINISHED kinds into walks, false
            // loads STATE_IDLE and STATE_RUNNING kinds into runs.
            this.walkMode = isRunning;
            this.dao = dao;
            this.queue = queue;
        }

        @Override
        protected Object doInBackgroundSafely() throws Exception {
            return loadRecords();
        }

        @Override
        protected void onPostExecuteSafely(Object obj, Exception e) throws Exception {
            handleLoaded((List<RunObject>) obj, e);
        }

        protected List<RunObject> loadRecords() throws Exception {
            List<RunObject> runs = null;
            try {
                if (walkMode) {
                    runs = dao.queryRunsByStatus(RecordCode.CODE_3, new long[]{RecordState.STATE_FINISHED});
                } else {
                    runs = dao.queryRunsByStatus(RecordCode.CODE_3, new long[]{RecordState.STATE_IDLE, RecordState.STATE_RUNNING});
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return runs;
        }

        protected void handleLoaded(List<RunObject> runObject, Exception e) throws Exception {
            super.onPostExecuteSafely(runObject, e);

            try {
                if (walkMode) {
                    queue.walks = runObject;
                    queue.uploadNextWalk();
                } else {
                    queue.runs = runObject;
                    if (runObject != null) {
                        // total serves only for progress; a null list leaves the previous total in
                        // place.
                        queue.total = runObject.size();
                    }
                    queue.uploadNextRun();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Two-phase queue: the runs list is uploaded first, then walks. A list is null when its phase
     * is idle or done, and non-null, even if empty, while it is loading or uploading; hasItems
     * reads exactly this.
     */
    private class SyncQueue implements RunReporter.ReportCallback {
        /**
         * True while the runs list is uploading; onReportDone uses it to pick which list a
         * finished report belongs to.
         */
        private boolean walkPhase = true;
        private RunDatabaseHelper dao;
        private RunReporter uploader;
        private List<RunObject> walks, runs;
        private int total;

        SyncQueue(){
            uploader = new RunReporter(this);
        }

        boolean hasItems() {
            return runs != null || walks != null;
        }

        void begin() {
            dao = RunDatabaseHelper.getInstance();
            fetchWalks();
        }

        void fetchWalks() {
            walkPhase = true;
            runs = new ArrayList<RunObject>(); // 载入期间队列即算有记录，再次推送不会重复上传
            new SyncLoadTask(false, dao, this).execute();
        }

        void uploadNextWalk() {
            if (walks != null && !walks.isEmpty()) {
                RunObject obj = walks.get(0);
                uploader.report(obj);
            } else {
                walks = null;
            }
        }

        void uploadNextRun() {
            if (runs != null && !runs.isEmpty()) {
                if (callback != null && total > 0) {
                    // Example: total 4 with 3 left gives (4 - 3) * 100 / 4 = 25 before the second
                    // record is sent.
                    callback.onProgress((total - runs.size())*100/total, UploadType.kUploadTypeRun);
                }
                RunObject obj = runs.get(0);
                // Only the head is sent; onReportDone removes it and calls back here for the next
                // record.
                uploader.report(obj);
            } else {
                // With a callback, run success is reported and the step push starts; without one,
                // the step push runs only if pushRun(true) asked for it, and DataUploader runs
                // otherwise. The walks phase starts in every case.
                runs = null;
                if (callback != null) {
                    callback.onSuccess(UploadType.kUploadTypeRun);
                    pushWalk();
                } else if (pendingPush) {
                    pushWalk();
                } else {
                    DataUploader.getInstance(AppEnvironment.getContext()).upload();
                }
                pendingPush = false;
                fetchRuns();
            }
        }

        void fetchRuns() {
            walkPhase = false;
            walks = new ArrayList<RunObject>();
            new SyncLoadTask(true, dao, this).execute();
        }

        @Override
        public void onReportDone(RunObject obj, NetResult result) {
            if (walkPhase) {
                // Failed records are still removed, so a failure is reported once and the queue
                // moves on instead of retrying the same record.
                runs.remove(obj);
                if (!result.ok()) {
                    if (callback != null) {
                        callback.onFailure();
                        callback = null;
                    }
                }
                uploadNextRun();
            } else {
                // Failures in this phase are not passed to the callback.
                walks.remove(obj);
                uploadNextWalk();
            }
        }
    }

    /**
     * Listeners
     */
    private void registerListeners() {
        receiver = new SyncReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PUSH_RECORDS);
        AppEnvironment.getContext().registerReceiver(receiver, filter);
        // Registration makes onEvent receive network status events.
        EventBus.getDefault().register(this);
    }

    public void onEvent(NetStatusObserver.NetworkStatusEvent event) {
        if (event.connected) {
            // A reconnect pushes with pendingWhenFailed true, so the step push follows the record
            // upload.
            pushRun(true);
        }
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            AppEnvironment.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * Interfaces
     */
    @Override
    public void cancel() {

    }

    /** 设置回调 */
    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    public static void sendPushBroadcast() {
        AppEnvironment.getContext().sendBroadcast(new Intent(ACTION_PUSH_RECORDS));
    }

    public void pushRecords() {
        pushRun(false);
    }

    /**
     * 上传记录；pendingWhenFailed 为 true 时，记录上传完毕后继续上传步数。
     */
    public void pushRun(boolean pendingWhenFailed) {
        // Debug check that this runs in the main process.
        DebugAssert.assertNotNullIfEnabled(ProcessUtils.isMainProcess(AppEnvironment.getContext()));

        if (queue == null) {
            queue = new SyncQueue();
        }

        // A push already in progress is not restarted; pushRun(true) only sets pendingPush so that
        // the running queue continues with the step push.
        if (queue.hasItems()) {
            if (pendingWhenFailed) {
                pendingPush = true;
            }
        } else if ((NetworkUtils.isConnected(AppEnvironment.getContext()) == false)) {
            // Offline with nothing queued fails at once and drops the callback.
            if (callback != null) {
                callback.onFailure();
                callback = null;
            }
        } else {
            pendingPush = pendingWhenFailed;
            queue.begin();
        }
    }

    public void pushWalk() {
        DebugAssert.assertNotNullIfEnabled(ProcessUtils.isMainProcess(AppEnvironment.getContext()));
        if (walkLoader == null) {
            walkLoader = new StepPushUploader(this);
        }

        // While steps from an earlier push are still pending, nothing starts and the callback
        // stays set.
        if (walkLoader.hasPendingSteps() == false) {
            if ((NetworkUtils.isConnected(AppEnvironment.getContext()) == false)) {
                if (callback != null) {
                    callback.onFailure();
                    callback = null;
                }
            } else {
                walkLoader.startPush();
            }
        }
    }
}
