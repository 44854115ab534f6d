package com.talsaro.common.image;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 缓存目录超过 sizeLimit 时，从最久未用的文件开始删除
 */
public class DiskCacheTrimmer {
	private final File dir;
	private final long sizeLimit;

	public DiskCacheTrimmer(File dir, long sizeLimit) {
		this.dir = dir;
		this.sizeLimit = sizeLimit;
	}

	public void trim() {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		if (total <= sizeLimit)
			return;
		Arrays.sort(files, new LastModifiedComparator());
		for (File file : files) {
			if (total <= sizeLimit)
				break;
			long length = file.length();
			if (file.isFile() && file.delete())
				total -= length;
		}
	}

	private static class LastModifiedComparator implements Comparator<File> {
		@Override
		public int compare(File lhs, File rhs) {
			long l = lhs.lastModified(), r = rhs.lastModified();
			return l < r ? -1 : (l == r ? 0 : 1);
		}
	}
}
