/*
 * Maps an image URL to a file in a shared cache folder and decodes that file back into a Bitmap,
 * scaled down on request. getLocalCacheBmp builds on getLocalCacheFile and getFileSizes, and
 * nothing here writes the file.
 */
package com.alsarel.yzzq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * 图片本地缓存：与ImageCacheUtil同一目录（SD卡上的yzzq/image_cache/），文件名与ImageCacheUtil相同（整个URL的散列值加URL最后一段）；
 * 没有SD卡时用应用的缓存目录。
 */
public class CacheUtil {

	private static final String IMAGECACHE_PATH = "yzzq/image_cache/";

	/**
	 * URL对应的缓存文件（可能还不存在，目录已建好）；无法缓存时返回null
	 */
	public static File getLocalCacheFile(Context context, String url) {
		if (url == null) {
			return null;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.length() == 0) {
			return null;
		}
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), IMAGECACHE_PATH);
		} else {
			dir = new File(context.getCacheDir(), "image_cache");
		}
		// If the folder cannot be created, no file can live there, so caching is given up.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, ImageCacheUtil.getFileNameForUrl(url));
	}

	/**
	 * 文件大小（字节），文件不存在时为0
	 */
	public static long getFileSizes(File file) {
		return file.exists() ? file.length() : 0;
	}

	/**
	 * 读取缓存的图片，没有缓存时返回null；宽高大于0时按其缩小
	 */
	public static Bitmap getLocalCacheBmp(Context context, String url, int width, int height) {
		File file = getLocalCacheFile(context, url);
		// Files of 24 bytes or less count as no cache, so a missing or near-empty file never
		// reaches the decoder.
		if (file == null || getFileSizes(file) <= 24L) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// Example: an 800x600 image with a 200x200 target gives max(4, 3) = 4; a target larger
			// than the image gives 0, which becomes 1.
			int scale = Math.max(options.outWidth / width, options.outHeight / height);
			options.inSampleSize = scale > 0 ? scale : 1;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
