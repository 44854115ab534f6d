/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string. fileMd5 maps the whole file
 * read-only, feeds the mapping to MessageDigest and closes the stream. It then hex-encodes the 16
 * digest bytes through toHexRange and appendHexByte, two characters per byte.
 */
package com.talsaro.riding.common.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5 {

	private static char HEX_CHARS[] = new char[] { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private static String toHex(byte[] bytes) {
		return toHexRange(bytes, 0, bytes.length);
	}

	public static String fileMd5(String filePath)
			throws NoSuchAlgorithmException, IOException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		File f = new File(filePath);
		FileInputStream in = new FileInputStream(new File(filePath));
		try {
			ByteBuffer buffer = in
					.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, f.length());
			md.update(buffer);
		} finally {
			in.close();
		}
		byte[] bytes = md.digest();
		return toHex(bytes);
	}

	private static String toHexRange(byte[] buf, int offset, int count) {
		int num = count;
		StringBuffer result = new StringBuffer(num * 2);
		int end = offset + num;
		for (int i = offset; i < end; i++) {
			appendHexByte(buf[i], result);
		}
		return result.toString();
	}

	private static void appendHexByte(byte b, StringBuffer buf) {
		// Masking with 0xf0 before shifting keeps a negative byte's sign bits out of the index.
		// For example, 0xA7 gives 0xA0>>4 = 10 → 'a' and 0x7 → '7', so "a7".
		int value = (b & 0xf0) >> 4;
		char char0 = HEX_CHARS[value];
		value = b & 0xf;
		char char1 = HEX_CHARS[value];
		buf.append(char0);
		buf.append(char1);
	}
}
