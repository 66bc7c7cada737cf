/*
 * Saves Bitmaps as JPEG files and shrinks an image file in place. getdecodeBitmap reads the file's
 * size, lets calculateInSampleSize pick a power-of-two rate, decodes at that rate, and then
 * saveBitmap writes the result back over the same path.
 */
package com.garvoza.sharjob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存、缩放工具
 */
public class BitmapUtil {
	private static final String TAG = "BitmapUtil";

	/**
	 * 把Bitmap压缩保存到文件
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 is the highest JPEG setting; the compress result, not the flush, decides
			// the return value.
			boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return isSuccess;
		} catch (IOException e) {
			Logger.w(TAG, "保存图片失败：" + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按期望宽高缩放图片文件（inSampleSize），并重新写回原文件
	 */
	public static boolean getdecodeBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A size of zero or less means the file could not be decoded, so nothing is written.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return false;
		}
		boolean isSuccess = saveBitmap(path, bitmap);
		// Recycling waits until after the save, because compress still needs the pixels.
		bitmap.recycle();
		return isSuccess;
	}

	// 计算采样率：宽高都不小于期望值的最大2的幂
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int width = options.outWidth;
		int height = options.outHeight;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// Example: for 4000x3000 with 800x600 requested, the halves are 2000 and 1500. Rate 1
			// passes and becomes 2; rate 2 passes and becomes 4; at 4, 375 is below 600, so the
			// loop stops at 4 and gives 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
