package com.talsaro.common.image;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	public interface ProgressCallback {
		void onProgress(long receivedBytes);
	}

	/**
	 * 复制完后关闭两个流，成功返回 true
	 */
	public static boolean copy(InputStream is, OutputStream os, ProgressCallback progress) {
		byte[] buffer = new byte[8192];
		long received = 0;
		try {
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
				received += n;
				if (progress != null)
					progress.onProgress(received);
			}
			os.flush();
			return true;
		} catch (IOException e) {
			Logger.warn("copy failed: " + e);
			return false;
		} finally {
			close(is);
			close(os);
		}
	}

	public static boolean copyFile(File src, File dst) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(src);
			return copy(is, new FileOutputStream(dst), null);
		} catch (IOException e) {
			if (is != null)
				close(is);
			Logger.warn("copy file failed: " + e);
			return false;
		}
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists() && !file.delete())
			Logger.warn("delete failed: " + file);
	}

	private static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
}
