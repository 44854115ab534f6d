package com.talsaro.riding.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.talsaro.riding.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网页里的图片下载到相册目录，完成后提示并通知媒体库
 */
public class ImageDownloadTask extends AsyncTask<String, Void, File> {

	private static final String TAG = "ImageDownloadTask";

	private final Activity activity;

	public ImageDownloadTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected File doInBackground(String... urls) {
		String url = urls[0];
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		String name = Uri.parse(url).getLastPathSegment();
		if (name != null) {
			name = new File(name).getName();
		}
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = System.currentTimeMillis() + ".jpg";
		}
		File file = new File(dir, name);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return file;
		} catch (IOException e) {
			YDLog.error(TAG, "download " + url + ": " + e.getMessage());
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file == null) {
			Toast.makeText(activity, R.string.image_download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		Toast.makeText(activity, activity.getString(R.string.image_download_saved, file.getParent()),
				Toast.LENGTH_SHORT).show();
	}
}
