/*
 * Opens WebActivityDetail_ for the URL captured when the listener was built. The URL goes in the
 * "open_url" extra, and the screen is started from the adapter's context.
 */
package com.talsaro.riding.message;

import android.content.Intent;
import android.view.View;

import com.talsaro.riding.activity.list.WebActivityDetail_;

class OpenWebDetailClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final String url;

    OpenWebDetailClickListener(MessageAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        //跳转到新页面
        Intent intent = new Intent();
        intent.setClass(adapter.context, WebActivityDetail_.class);
        intent.putExtra("open_url", url);
        adapter.context.startActivity(intent);
    }
}
