package com.talsaro.riding.message;

import android.view.View;

import com.easemob.chat.EMMessage;

class MessageResendClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final EMMessage message;

    MessageResendClickListener(MessageAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // 重发：重新置为待发送，列表刷新时发出
        message.status = EMMessage.Status.CREATE;
        adapter.notifyDataSetChanged();
    }
}
