/*
 * Runs on the Looper of the thread that creates it and drives the fragment's screen by message
 * code. Code 0 redraws the city tree, code 1 finishes loading the city list, and code 2 shows the
 * loading dialog.
 */
package com.talsaro.riding.person;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseExpandableListAdapter;

import com.talsaro.riding.R;

class DownloadHandler extends Handler {
	final OfflineMapFragment fragment;

	DownloadHandler(OfflineMapFragment offlinemapfragment) {
		super();
		fragment = offlinemapfragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			if (fragment.cityListView != null) // 更新显示
				((BaseExpandableListAdapter) fragment.cityAdapter).notifyDataSetChanged();
			break;
		case 1:
			fragment.activity.dismissProgress();  //关闭弹窗
			fragment.initHeader();
			// The header is added before setAdapter, the order ListView requires on older platform
			// versions; the group listeners and a redraw follow.
			fragment.cityListView.addHeaderView(fragment.headerView);
			fragment.cityListView.setAdapter(fragment.cityAdapter);
			fragment.bindGroupListeners();
			fragment.handler.sendEmptyMessage(0);
			break;
		case 2:
			fragment.activity.showProgress(fragment.activity.getString(R.string.offline_map_get_city_list), false, null); // 显示弹窗
			break;
		}
	}
}
