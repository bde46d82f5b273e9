/*
 * Declares a single-method callback that receives a Bitmap along with its image URL string.
 */
package com.drameria.dabeifu.inter;

import android.graphics.Bitmap;

public interface ImageNoCacheCallback {
	public void imageLoaded(Bitmap imageBitmap, String imageUrl);
}
