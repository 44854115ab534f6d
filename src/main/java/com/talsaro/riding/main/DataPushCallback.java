/*
 * Sync callback for a data push started from an upload click: success and failure both hide the
 * holder's progress wheel, and progress updates are ignored.
 */
package com.talsaro.riding.main;

import android.view.View;

import com.talsaro.riding.controller.record.sync.DataPushMgr;

class DataPushCallback implements DataPushMgr.SyncCallback {
    final UploadClickListener holder;

    DataPushCallback(UploadClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(final int percent, DataPushMgr.UploadType uploadType) {

    }

    @Override
    public void onSuccess(DataPushMgr.UploadType uploadType) {
        try {
            // The view update is wrapped so that an error here is only printed and does not escape
            // the sync manager's callback.
            holder.progressWheel.setVisibility(View.INVISIBLE);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure() {
        try {
            holder.progressWheel.setVisibility(View.INVISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
