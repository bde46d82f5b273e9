/*
 * Looks an image up in three places in turn: the in-memory map of soft references keyed by url,
 * then a file in the icon directory, then a network download. The file is named by the last path
 * segment for "file:" urls and by the MD5 of the url otherwise. A hit in memory or on disk returns
 * the bitmap at once. A download returns null, and the bitmap reaches the callback later through
 * BitmapHandler. calcSampleSize is shared with BitmapHandler, so both decode paths scale the same
 * way.
 */
package com.drameria.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.drameria.dabeifu.callback.ImageCallback;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 这个类包含了bitmap类的核心代码。包括检查缓存，如果缓存中没有图片，开启下载任务
 */
public final class BitmapLoader {

	/**
	 * Raw map from url to a SoftReference of a Bitmap, also written by BitmapHandler. The garbage
	 * collector may clear a referent, so a key that is present can still yield null.
	 */
	static HashMap bitmapCache = new HashMap();

	public static Bitmap load(final String url, final ImageCallback callback,
			Context context, final int reqSize) {

		String logo_icon_name = null;

		if (url != null && url.startsWith("file:")) {
			try {
				logo_icon_name = url.substring(url.lastIndexOf("/") + 1);
			} catch (Exception e) {
				e.printStackTrace();

				logo_icon_name = Md5Util.md5(url);
			}
		} else if (url != null) {
			logo_icon_name = Md5Util.md5(url);
		}

		Bitmap b = null;

		if (url != null && url.contains("/")) {
			// check memory cache
			if (bitmapCache.containsKey(url)) {
				b = (Bitmap) ((SoftReference) bitmapCache.get(url)).get();
				if (b != null) {
					return b;
				}
			}

			// check sdcard cache
			File iconFile = new File(StorageDirs.getIconDir() + logo_icon_name);
			if (iconFile.exists()) {
				try {
					final String path = StorageDirs.getIconDir()
							+ logo_icon_name;

					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					if (options.mCancel || options.outWidth == -1
							|| options.outHeight == -1) {
						Log.d("OomDemo", "alert!!!" + options.mCancel + " "
								+ options.outWidth + options.outHeight);

						// The header could not be read: this returns null, and this path does not
						// call the callback.
						return null;
					}

					options.inSampleSize = calcSampleSize(options, reqSize);
					Log.d("OomDemo", "inSampleSize: " + options.inSampleSize);
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					b = BitmapFactory.decodeFile(path, options);

					bitmapCache.put(url, new SoftReference(b));
					return b;

				} catch (Exception e) {
					e.printStackTrace();
					return b;
				}
			} else {
				// 检查网络
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean network = false;
				if (manager != null) {
					NetworkInfo networkInfo = manager.getActiveNetworkInfo();
					if (networkInfo != null) {
						network = networkInfo.isAvailable();
					}
				}

				if (network) {
					// 存在网络，启动多线程下载图片
					final BitmapHandler handler = new BitmapHandler(reqSize,
							callback);

					String downUrl = url;
					if (!downUrl.trim().startsWith("http://") && !downUrl.trim().startsWith("https://")) {
						downUrl = AppConfig.getBaseUrl() + url;
					}
					new DownloadTask(downUrl, StorageDirs.getIconDir(), handler)
							.start2();
				} else {
					callback.imageLoaded(null, url);
				}
			}
		} else {
			callback.imageLoaded(null, url);
		}

		return null;
	}

	/**
	 * Recycles and removes every cached bitmap whose url is not in urls, removing through the
	 * iterator so the loop stays valid. A null or empty list removes nothing, and only System.gc()
	 * runs.
	 */
	public static void recycleUnused(List urls) {

		if (urls != null && urls.size() > 0) {

			final Iterator it = bitmapCache.keySet().iterator();

			for (; it.hasNext();) {

				String key = (String) it.next();

				if (!urls.contains(key)) {
					final SoftReference sr = (SoftReference) bitmapCache
							.get(key);

					Bitmap bitmap = (Bitmap) sr.get();
					if (bitmap != null) {
						Log.d("OomDemo", "2222222222222recyling " + key);
						bitmap.recycle();
					}

					it.remove();
				}
			}
		}
		System.gc();

	}

	/**
	 * reqSize is a target pixel count, not a side length. A 1000x800 image with reqSize 20000
	 * gives sqrt(40) ≈ 6.32, rounded up to 7. A reqSize of -1 keeps full size, and a 100x100 image
	 * with reqSize 40000 gives sqrt(0.25) = 0.5, rounded up to 1.
	 */
	static int calcSampleSize(final BitmapFactory.Options options, final int reqSize) {
		final int width = options.outWidth;
		final int height = options.outHeight;

		int inSampleSize;
		if (reqSize == -1) {
			inSampleSize = 1;
		} else {
			final double x = Math.ceil(Math.sqrt((double) width * height / reqSize));
			inSampleSize = (int) x;
			if (128 >= inSampleSize && reqSize == -1) {
				inSampleSize = 1;
			}
		}

		return inSampleSize;
	}

}
