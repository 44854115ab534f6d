package com.talsaro.riding.controller;

/**
 * 步行同步完成时把结果交给 DataSyncHelper 的监听者
 */
class SyncResultCallback implements BindListener {
    final DataSyncHelper.SyncListener listener;

    SyncResultCallback(DataSyncHelper.SyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
        listener.onSyncResult(false);
    }

    @Override
    public void onError(String reason) {
        listener.onSyncResult(false);
    }

    @Override
    public void onFinish() {
        listener.onSyncResult(true);
    }
}
