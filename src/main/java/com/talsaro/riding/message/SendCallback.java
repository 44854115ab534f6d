/*
 * Chat send callback that ignores progress reports. On success or error, it posts a
 * SendSuccessUpdater or a SendErrorUpdater to the activity's UI thread, carrying this callback's
 * adapter and view holder.
 */
package com.talsaro.riding.message;

import com.easemob.EMCallBack;

class SendCallback implements EMCallBack {
    final MessageAdapter adapter;
    final MessageAdapter.ViewHolder holder;

    SendCallback(MessageAdapter adapter, MessageAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new SendSuccessUpdater(this));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        adapter.activity.runOnUiThread(new SendErrorUpdater(this));
    }
}
