/*
 * Receives bitmaps that load later and puts each one into the flipper page whose frame layout is
 * tagged with that bitmap's URL, then hides that page's progress spinner.
 */
package com.drameria.dabeifu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drameria.dabeifu.callback.ImageCallback;

class ImageLoadCallbackImpl implements ImageCallback{

	private final TestMediaPlayer m_activity;
	
	ImageLoadCallbackImpl(TestMediaPlayer activity){
		m_activity = activity;
	}
	
	@Override
	public void imageLoaded(Bitmap bitmap, String pictureUrl) {
		// createPageView tags each page's frame layout with its picture URL, so the page is found
		// by tag. If the page has already left the flipper, the lookup returns null and nothing
		// changes.
		RelativeLayout relativeLayout = (RelativeLayout) m_activity.viewFlipper.findViewWithTag(pictureUrl);
		LinearLayout progressLayout;
		ImageView imageView = null;
		if(relativeLayout != null){
			imageView = (ImageView) relativeLayout.findViewById(R.id.ImageView01);
			progressLayout = (LinearLayout) relativeLayout.findViewById(R.id.progress_linearlayout);
		}else{
			progressLayout = null;
		}
		// A null bitmap keeps the placeholder image, but the spinner below is still hidden.
		if(imageView != null && bitmap != null){
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageBitmap(bitmap);
		}
		if(progressLayout != null){
			progressLayout.setVisibility(View.GONE);
		}
	
	}
	
}
