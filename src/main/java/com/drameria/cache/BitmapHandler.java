/*
 * Receives download results from DownloadTask and DownloadThread, whose messages carry obj
 * {sourceUrl, fileName}. On what 1 it decodes the saved icon file scaled for reqSize, stores a
 * soft reference in BitmapLoader.bitmapCache under data[0] and hands the bitmap to the callback;
 * on what 2 it hands the callback null. It is built with the no-argument Handler constructor, so
 * messages run on the thread that created it.
 */
package com.drameria.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drameria.dabeifu.callback.ImageCallback;

import java.lang.ref.SoftReference;

/**
 * 在图片缓存基础上扩展了图片显示的handler。用于多下载线程下载图片后做最后的整理工作
 * 重要：在这里dispatch出图片对应的view绑定的callback
 */
final class BitmapHandler extends Handler {

	final int reqSize;
	final ImageCallback callback;

	BitmapHandler(int reqSize, ImageCallback callback) {
		super();
		this.reqSize = reqSize;
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String[] data = (String[]) msg.obj;//data[0]是url，data[1]是icon名
			Bitmap b = null;
			switch (msg.what) {
			case 1: {// 下载成功
				try {

					final String path = StorageDirs.getIconDir() + data[1];

					final BitmapFactory.Options options = new BitmapFactory.Options();
					// A bounds-only pass reads width and height without allocating pixels, so
					// calcSampleSize can pick a scale before the real decode.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					if (options.mCancel || options.outWidth == -1
							|| options.outHeight == -1) {
						Log.d("OomDemo", "alert!!!" + options.mCancel + " "
								+ options.outWidth + options.outHeight);

						// Leaves the switch, so the callback below still runs, with a null bitmap.
						break;
					}

					options.inSampleSize = BitmapLoader.calcSampleSize(options,
							reqSize);
					Log.d("OomDemo", "inSampleSize: " + options.inSampleSize);
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;

					b = BitmapFactory.decodeFile(path, options);
					// 放入缓存
					BitmapLoader.bitmapCache.put(data[0], new SoftReference(b));

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
				break;
			case 2: {// 下载失败
				b = null;
			}
				break;
			default:
				callback.imageLoaded(null, data[0]);
			}
			callback.imageLoaded(b, data[0]);//会在listView中得到缓存的或者刚下载完的图片，显示出来
		} catch (Exception e) {
			callback.imageLoaded(null, "");
			e.printStackTrace();
		}
	}
}
