package com.talsaro.common.widget;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.download.BitmapDownloadTask;
import com.talsaro.common.net.download.DownloadTask;

class NetImageDownloadListener implements DownloadTask.CompletionListener {
	final NetImageView view;

	NetImageDownloadListener(NetImageView view) {
		this.view = view;
	}

	@Override
	public void onComplete(DownloadTask task, NetResult result) {
		if (result.ok())
			view.onDownloaded((BitmapDownloadTask) task);
	}
}
