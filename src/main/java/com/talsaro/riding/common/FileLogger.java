/*
 * Writes timestamped lines to one log file through a single shared instance. open creates the
 * instance on its first call and then opens a fresh writer on each call. It must run before
 * writeLine, writeWithTag or close. Every field is static, so all callers share one writer and one
 * formatter.
 */
package com.talsaro.riding.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
	private static Writer writer;
	private static SimpleDateFormat dateFormat;
	private static FileLogger instance;
	private static String filePath;

	private FileLogger(String filePath) {
		this.filePath = filePath;
		this.writer = null;
	}

	public static FileLogger open(String path) throws IOException {
		if (instance == null) {
			instance = new FileLogger(path);
		}
		// 始终使用首次创建时保存的路径
		File file = new File(filePath);
		// FileWriter opens without append mode, so each open empties the file. Lines are flushed
		// one by one, so the 2048-character buffer holds at most one pending line.
		writer = new BufferedWriter(new FileWriter(filePath), 2048);
		dateFormat = new SimpleDateFormat("[yy-MM-dd hh:mm:ss]: ");
		return instance;
	}

	public void close() throws IOException {
		writer.close();
	}

	public void writeLine(String line) throws IOException {
		writer.write(dateFormat.format(new Date()));
		writer.write(line);
		writer.write("\n");
		writer.flush();
	}

	public void writeWithTag(Class clazz, String text) throws IOException {
		writer.write(dateFormat.format(new Date()));
		// The class's simple name is the tag, followed by one space; for example, an Integer class
		// tag with text "x" gives "Integer x".
		writer.write(clazz.getSimpleName() + " ");
		writer.write(text);
		writer.write("\n");
		writer.flush();
	}

}
