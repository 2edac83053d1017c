/*
 * Maps URLs to files in one cache directory, chosen once in the constructor: a TempImages folder
 * on external storage when that storage is mounted, otherwise the app's internal cache directory.
 * getFile only builds a path and neither creates nor reads the file; clear deletes the directory's
 * entries.
 */
package com.velrelia;

import android.content.Context;

import java.io.File;

public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// Find the dir to save cached images
		System.out.println("iside FileCache1");
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			System.out.println("iside FileCache1 if-----");
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"TempImages");
			System.out.println("iside FileCache1 if cacheDir=" + cacheDir);
		} else {
			System.out.println("iside FileCache1 else");
			cacheDir = context.getCacheDir();
			System.out.println("iside FileCache1 else cacheDir=" + cacheDir);
		}
		// mkdirs also creates any missing parent folders.
		if (!cacheDir.exists())
			cacheDir.mkdirs();

	}

	public File getFile(String url) {
		System.out.println("iside getFile=" + url);
		// Cached files are named by the hash code of the url
		String filename = String.valueOf(url.hashCode());

		System.out.println("iside getFile4444444444444444444");
		File f = new File(cacheDir, filename);
		System.out.println("iside f=" + f);
		return f;

	}

	public void clear() {
		System.out.println("iside clear");
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the directory is missing or cannot be read.
		if (files == null) {

			return;
		} else {

			for (File f : files)

				f.delete();
		}
	}

}
