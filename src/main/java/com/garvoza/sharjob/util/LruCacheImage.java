/*
 * Shows local image files in ZoomImageView through a per-instance in-memory LRU cache.
 * setImageViewBitmap shows a cached bitmap at once. Otherwise it queues a DownBitmapTask on a
 * five-thread pool; the task decodes the file, stores it under its path and messages a Handler,
 * which reads the cache again and sets the image.
 */
package com.garvoza.sharjob.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.garvoza.sharjob.view.ZoomImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 
 * @function：这里采用的是LruCache
 */
@SuppressWarnings("unused")
public class LruCacheImage {
	// 全局的线程池
	private Executor mExecutor = Executors.newFixedThreadPool(5);
	// 获取应用程序最大可用内存
	private int appcationMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	// 设置图片缓存大小为程序最大可用内存的1/10
	private int cacheImageMemory = appcationMemory / 10;
	// 需要缓存的图片集合
	private LruCache<String, Bitmap> mLruCacheHard = new LruCache<String, Bitmap>(
			cacheImageMemory) {
		@Override
		@SuppressLint("NewApi")
		protected int sizeOf(String key, Bitmap value) {
			// Measured in kilobytes to match the budget: a 64 MB heap gives 65536 KB, so about
			// 6553 KB of bitmaps.
			return value.getByteCount() / 1024;
		}
	};
	public static final String TAG = LruCacheImage.class.getSimpleName();

	private class DownBitmapTask implements Runnable {
		private ZoomImageView mImageView;
		private String url;

		public DownBitmapTask(ZoomImageView mImageView, String url) {
			super();
			this.mImageView = mImageView;
			this.url = url;
		}

		@Override
		public void run() {
			
			Bitmap mBitmap = BitmapFactory.decodeFile(url, getOptions());
			if (mBitmap != null)
				saveBitmap2Cache(url, mBitmap, false);
			// Sent even when decoding failed; the handler then finds no entry and leaves the view
			// unchanged.
			mHandler.sendEmptyMessage(-1);
		}

		/**
		 * A Handler made without a Looper binds to the thread that creates the task, which is the
		 * caller of setImageViewBitmap, so the image is set on that thread.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Reads the cache rather than the decoded bitmap, so if the entry was evicted in
				// the meantime, nothing is shown.
				Bitmap mBitmap = mLruCacheHard.get(url);
				if (mBitmap != null) {
					mImageView.setImageBitmap(mBitmap);
				}
			}
		};

		public BitmapFactory.Options getOptions() {
			BitmapFactory.Options mOptions = new BitmapFactory.Options();
			mOptions.inInputShareable = true;
			mOptions.inPurgeable = true;
			mOptions.inInputShareable = true;
			// RGB_565 stores two bytes per pixel and has no alpha channel.
			mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			return mOptions;
		}

	}

	public void setImageViewBitmap(ZoomImageView mImageView, String url) {
		Bitmap mBitmap = mLruCacheHard.get(url);
		if (mBitmap != null) {
			mImageView.setImageBitmap(mBitmap);
		} else {
			mExecutor.execute(new DownBitmapTask(mImageView, url));
		}
	}

	private void saveBitmap2Cache(String url, Bitmap mBitmap,
			boolean isDirectSave) {
		if (isDirectSave) {
			if (mBitmap != null)
				mLruCacheHard.put(url, mBitmap);
		} else { // 缓存中已存在则不需要保存，否则先保存一份
			// Keeps an entry that another task already stored for the same path.
			if (mLruCacheHard.get(url) == null && mBitmap != null)
				mLruCacheHard.put(url, mBitmap);
		}
	}
}
