package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.download.BitmapDownloadTask;

/**
 * 显示网络图片：文件已下载则直接解码显示，否则先下载
 */
public class NetImageView extends NEImageView {

	private BitmapDownloadTask netImage;
	private final NetImageLoadListener loadListener = new NetImageLoadListener(this);
	private final NetImageDownloadListener downloadListener = new NetImageDownloadListener(this);

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNetImage(BitmapDownloadTask task) {
		if (netImage != null) {
			netImage.removeListener(loadListener);
			netImage.removeListener(downloadListener);
		}
		netImage = task;
		setNeBitmap(null);
		if (task == null)
			return;
		if (task.needsDownload()) {
			task.addListener(downloadListener);
			task.start();
		} else {
			task.load(task, loadListener);
		}
	}

	final void onDownloaded(BitmapDownloadTask task) {
		if (task == netImage)
			task.load(task, loadListener);
	}

	final void onBitmapLoaded(Object tag, NEBitmap bitmap) {
		if (tag == netImage && bitmap != null && bitmap.getBitmap() != null)
			setNeBitmap(bitmap);
	}
}
