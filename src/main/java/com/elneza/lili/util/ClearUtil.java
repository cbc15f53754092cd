/*
 * Sums and empties directories given relative to external storage. getSize walks each tree
 * recursively and formats the total; clearAppCache deletes their contents, then shows the new
 * total in the given TextView.
 */
package com.elneza.lili.util;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 缓存目录（外部存储下的相对路径）的大小与清除
 */
public class ClearUtil {

	private List<String> dirs;

	private ClearUtil(List<String> dirs) {
		this.dirs = dirs;
	}

	public static ClearUtil getInstance(Context context, List<String> dirs) {
		return new ClearUtil(dirs);
	}

	/** 各目录文件大小之和，如 12.5KB */
	public String getSize() {
		long size = 0;
		for (String dir : dirs) {
			size += size(new File(Environment.getExternalStorageDirectory(), dir));
		}
		// Below 1024 bytes the count is shown as B; 12800 bytes gives 12.5KB; Locale.CHINA fixes
		// the decimal point.
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
		}
		return String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
	}

	/** 删除各目录里的文件，并在sizeTV上显示清除后的大小 */
	public void clearAppCache(TextView sizeTV) {
		for (String dir : dirs) {
			delete(new File(Environment.getExternalStorageDirectory(), dir));
		}
		sizeTV.setText(getSize());
	}

	private static long size(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for a plain file or a missing or unreadable directory; only a file
			// adds its length.
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File f : files) {
			size += size(f);
		}
		return size;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children are emptied before deletion because File.delete fails on a non-empty
				// directory; each top directory itself is kept.
				delete(f);
				f.delete();
			}
		}
	}
}
