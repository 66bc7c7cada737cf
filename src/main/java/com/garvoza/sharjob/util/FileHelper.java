/*
 * Static helpers that create folders, copy files, write files, check whether a file exists, and
 * turn a content Uri into a file path. I/O failures are logged through Logger and then swallowed,
 * so callers of copyFile and writeFile get no failure signal. Streams are closed in finally
 * through close, which skips nulls.
 */
package com.garvoza.sharjob.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作工具
 */
public class FileHelper {
	private static final String TAG = "FileHelper";

	/**
	 * 创建目录（含父目录）
	 */
	public static void CreateDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 复制文件
	 */
	public static void copyFile(String srcPath, String dstPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(dstPath);
			// Copies in 8 KB chunks; read returns -1 at the end of the stream, and only len bytes
			// of the last chunk are written.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			Logger.w(TAG, "复制文件失败：" + e.getMessage());
		} finally {
			// Each stream is closed separately, so an error while closing the input still lets the
			// output close.
			close(in);
			close(out);
		}
	}

	/**
	 * 根据Uri取图片的真实路径，查不到时用uri.getPath()
	 */
	public static String getRealPathFromURI(Uri uri, Activity activity) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// A missing DATA column gives -1 and an empty cursor fails moveToFirst; either case
			// leaves path null for the fallback below.
			if (columnIndex != -1 && cursor.moveToFirst()) {
				path = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		if (path == null) {
			path = uri.getPath();
		}
		return path;
	}

	/**
	 * 文件是否存在
	 */
	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 把数据写入文件
	 */
	public static void writeFile(String path, byte[] data) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			Logger.w(TAG, "写文件失败：" + e.getMessage());
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
