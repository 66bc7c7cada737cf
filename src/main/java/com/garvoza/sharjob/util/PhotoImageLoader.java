/*
 * Wraps the Universal Image Loader singleton. Each display method builds its own configuration,
 * passes it to init on the shared ImageLoader, and then displays the image. In that library, init
 * on an already initialized loader keeps the first configuration, so the settings that first reach
 * init stay in effect for the whole process. Options passed straight to displayImage still apply
 * per call.
 */
package com.garvoza.sharjob.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class PhotoImageLoader {
	public static final String TAG = PhotoImageLoader.class.getSimpleName();

	
	/**
	 * Shared defaults: memory and disk caching, a blank view while loading, and a zero-length
	 * fade.
	 */
	private static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.resetViewBeforeLoading(true)
	.displayer(new FadeInBitmapDisplayer(0))
	.build();
    /** 图片 */
	public static void displaySmallLogo(Context context, String logoUri,
			ImageView logoIv) {
		// LIFO loads the most recently requested images first, on threads two steps below normal
		// priority.
		ImageLoaderConfiguration	config = new ImageLoaderConfiguration.Builder(
				context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs() // Remove for release app
		.defaultDisplayImageOptions(photoOptions)
		.build();
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(logoUri, logoIv);
	}
	/** 图片 */
	public static ImageLoader getImageLoader(Context context) {
		// Returns the singleton after init so callers can issue their own display calls.
		ImageLoaderConfiguration	config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(photoOptions)
				.build();
		ImageLoader.getInstance().init(config);
		return ImageLoader.getInstance();
	}
	/** 使用指定的显示选项加载图片 */
	public static void displaySmallLogo(Context context,
			DisplayImageOptions photoOptions, String logoUri, ImageView logoIv) {

		// The options parameter shadows the shared field; disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs() // Remove for release app
		.defaultDisplayImageOptions(photoOptions).build();

		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(logoUri, logoIv);
	}

	@SuppressWarnings("deprecation")
	public static void disPlayImg(Context context, String url, ImageView imageView) {
		// Passed directly to displayImage, so these options apply even if another configuration
		// initialized the loader first.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .cacheInMemory(true)
	        .considerExifParams(true)
	        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .resetViewBeforeLoading(true)
	        .build();
		// A 2 MB memory cache, a 50 MB or 100-file disk cache, and download timeouts of 5 s to
		// connect and 30 s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	    .memoryCacheExtraOptions(480, 800)
	    .threadPoolSize(3)//线程池内加载的数量
		.memoryCacheSize(2 * 1024 * 1024)
		.discCacheSize(50 * 1024 * 1024)
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.discCacheFileCount(100)
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
		.writeDebugLogs() // Remove for release app
		.build();
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	
	public static void clearDCache(){
		// Empties both the disk and memory caches, so the next display loads images from their
		// source again.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
}
