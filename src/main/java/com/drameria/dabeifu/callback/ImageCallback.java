/*
 * Declares a single-method callback that receives a loaded Bitmap along with its image URL string.
 */
package com.drameria.dabeifu.callback;

import android.graphics.Bitmap;

public interface ImageCallback {
	public void imageLoaded(Bitmap imageDrawable, String imageUrl);
}
