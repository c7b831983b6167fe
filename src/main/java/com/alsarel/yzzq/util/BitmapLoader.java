/*
 * Loads remote images into ImageViews by checking three places in turn: an in-memory map of soft
 * references keyed by URL, a per-URL file located by CacheUtil, and finally a network download on
 * a new thread. Memory and file hits are returned at once; a download is saved to the file as
 * JPEG, put into the map and then handed back through a Handler built on the calling thread. That
 * Handler either sets the bitmap on the view or passes it to the caller's callback. The
 * position-aware overload also keeps a shared list of positions whose download is running, so
 * repeated calls for one position don't start a second thread.
 */
package com.alsarel.yzzq.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.raontie.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BitmapLoader {
	/**
	 * Called on the handler's thread once a download ends; if no callback is given, the bitmap is
	 * set straight on the view instead.
	 */
	public interface ImageCallBack {
		void imageLoad(ImageView item, Bitmap bitmap);
	}

	/**
	 * Passed to CacheUtil to locate the cache file for a URL.
	 */
	private Context context;

	public BitmapLoader(Context context) {
		this.context = context;
	}

	// Download threads write these while the UI thread reads them, so both are synchronized.
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	/**
	 * Holds the positions whose download thread is running; entries are removed when that thread
	 * ends, whether or not the download succeeded.
	 */
	private final List<Integer> lstIndex = Collections.synchronizedList(new ArrayList<Integer>());

	/**
	 * 加载图片(带缓存)
	 * 
	 * @param imageURL
	 *            URL
	 * @return Bitmap
	 */
	@SuppressLint("HandlerLeak")
	public Bitmap loadBitmap(final ImageView imgview, final String imageURL,
			final ImageCallBack imageCallBack) {
		Bitmap bmp = null;
		// The no-argument Handler binds to the calling thread's Looper, so handleMessage runs on
		// that thread; calling this method on a thread without a Looper fails here.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (imageCallBack == null)
					imgview.setImageBitmap((Bitmap) message.obj);
				else
					imageCallBack.imageLoad(imgview, (Bitmap) message.obj);
			}
		};

		// A memory hit needs the key, a referent not yet cleared by the collector and a bitmap not
		// recycled; otherwise the file and then the network are tried.
		if (imageCache.containsKey(imageURL)
				&& imageCache.get(imageURL).get() != null
				&& !imageCache.get(imageURL).get().isRecycled()) {
			bmp = imageCache.get(imageURL).get();
		} else {
			final File cacheFile = CacheUtil
					.getLocalCacheFile(context, imageURL);
			// A file counts as cached only if it exists and is over 24 bytes; a file that exists
			// but fails to decode yields null without starting a download.
			if (cacheFile != null && cacheFile.exists()
					&& CacheUtil.getFileSizes(cacheFile) > 24L) {
				bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
				if (bmp != null) {
					imageCache.put(imageURL, new SoftReference<Bitmap>(bmp));
				}
			} else {
				// The method returns null at once; the bitmap arrives later through the handler,
				// and if the download fails no message is sent and the view is left as it is.
				new Thread() {
					public void run() {
						Bitmap bitmap = downloadBitmap(imageURL);
						if (bitmap != null) {
							if (cacheFile != null) {
								// The file is unreadable while being written and made readable
								// again only after a successful close.
								cacheFile.setReadable(false);
								try {
									FileOutputStream out = new FileOutputStream(cacheFile);
									bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
									out.close();
									cacheFile.setReadable(true);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// The map is filled before the message is sent, so a later call for
							// this URL can be served from memory.
							imageCache.put(imageURL,
									new SoftReference<Bitmap>(bitmap));
							Message message = handler.obtainMessage(0, bitmap);
							handler.sendMessage(message);
						}
					}
				}.start();
			}
		}
		return bmp;
	}

	/**
	 * 加载图片(带缓存)
	 * 
	 * @param imageURL
	 *            URL
	 * @return Bitmap
	 */
	public Bitmap loadBitmap(final int position, final ImageView imgview,
			final String imageURL, final ImageCallBack imageCallBack) {
		Bitmap bmp = null;
		// Unlike the first overload, isRecycled is not checked here, and a cleared reference falls
		// through to a reload without consulting lstIndex.
		if (imageCache.containsKey(imageURL)) {
			Logger.i("loadBitmap", "loadBitmap containsKey:" + imageURL);
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			bmp = reference.get();
			if (bmp != null) {
				return bmp;
			}
		} else if (lstIndex.contains(position)) {
			// a download for this position is already running
			return null;
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (imageCallBack == null)
					imgview.setImageBitmap((Bitmap) message.obj);
				else
					imageCallBack.imageLoad(imgview, (Bitmap) message.obj);
			}
		};
		final File cacheFile = CacheUtil
				.getLocalCacheFile(context, imageURL);
		if (cacheFile != null && cacheFile.exists()
				&& CacheUtil.getFileSizes(cacheFile) > 24L) {
			bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
			if (bmp != null)
				imageCache.put(imageURL, new SoftReference<Bitmap>(bmp));
		} else {
			new Thread() {
				public void run() {
					// The position is recorded inside the new thread, not before it starts.
					lstIndex.add(position);
					Bitmap bitmap = downloadBitmap(imageURL);
					if (bitmap != null) {
						if (cacheFile != null) {
							cacheFile.setReadable(false);
							try {
								FileOutputStream out = new FileOutputStream(cacheFile);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
								out.close();
								cacheFile.setReadable(true);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						imageCache.put(imageURL,
								new SoftReference<Bitmap>(bitmap));
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					}
					// The download has ended, so the position may load another URL.
					lstIndex.remove((Integer) position);
				}
			}.start();
		}
		return bmp;
	}

	/**
	 * 下载数据
	 */
	public static Bitmap downloadBitmap(String bitmapUrl) {
		URL url;
		byte[] imgData;
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			// A malformed URL throws an IOException subclass, so it ends in the catch and the
			// method returns null.
			url = new URL(bitmapUrl);
			URLConnection conn = url.openConnection();
			// Asking for no encoding keeps the declared content length equal to the number of
			// bytes the stream delivers.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setConnectTimeout(5000);
			final int length = conn.getContentLength();
			// An unknown length (-1) returns null without reading; the finally block still runs,
			// with no stream to close.
			if (length < 0)
				return null;
			inputStream = conn.getInputStream();
			// The buffer is sized to the declared length, and the loop fills it until full or read
			// returns 0 or less; for example, with length 10000, reads of 4096, 4096 and 1808
			// bring destPos to 10000.
			imgData = new byte[length];
			int readLen = 0;
			int destPos = 0;
			while (destPos < length
					&& (readLen = inputStream.read(imgData, destPos, length
							- destPos)) > 0) {
				destPos += readLen;
			}
			// A connection dropped partway leaves the image incomplete, so it is not decoded or cached.
			if (destPos < length)
				return null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel and has no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// decodeByteArray returns null for bytes it can't decode, and that null is what the
			// caller gets.
			bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length,
					options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return bitmap;
	}

	/**
	 * Draws a black 14-pixel-radius rounded rectangle on a transparent ARGB_8888 canvas, then
	 * draws the source with SRC_IN so only pixels inside that shape keep the source colour; any
	 * exception, including one from a null input, returns the input unchanged.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));
			final float roundPx = 14;
			paint.setAntiAlias(true);
			// Clears the new canvas to fully transparent, so the area outside the rounded corners
			// stays clear.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			final Rect src = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			canvas.drawBitmap(bitmap, src, rect, paint);
		} catch (Exception exception) {
			output = bitmap;
		}
		return output;
	}
}
