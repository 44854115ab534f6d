/*
 * Opens a system message's link when its row is clicked. Type 1 opens the URL in the app's web
 * detail screen, type 2 hands it to whatever app views that URI, and type 0 only logs. An empty
 * URL, or any other type, does nothing.
 */
package com.talsaro.riding.person.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.person.domain.SysMessage;

class SysMessageClickListener implements View.OnClickListener {
	SysMessage message = null;
	SysMessageAdapter sysAdapter = null;

	SysMessageClickListener(SysMessageAdapter adapter, SysMessage message) {
		sysAdapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		if (message.getType() == 1
				&& !TextUtils.isEmpty(message.getUrl())) {
			Intent intent = new Intent();
			intent.setClass(sysAdapter.activity,
					WebActivityDetail_.class);
			intent.putExtra("open_url", message.getUrl());
			sysAdapter.activity.startActivity(intent);
		} else if (message.getType() == 2
				&& !TextUtils.isEmpty(message.getUrl())) {

			Intent intent = new Intent();
			// ACTION_VIEW with the parsed URI lets the system choose which app opens it.
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(message.getUrl());
			intent.setData(content_url);
			sysAdapter.activity.startActivity(intent);

		} else if (message.getType() == 0) {
			Log.e("type","不能跳转");
		}
	}
}
