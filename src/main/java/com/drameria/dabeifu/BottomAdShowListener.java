/*
 * Animation listener for the music panel's slide-out: when the slide ends it hides the panel and
 * shows the bottom ad layout in its place. Start and repeat events do nothing.
 */
package com.drameria.dabeifu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class BottomAdShowListener implements AnimationListener{

	private final TestMediaPlayer m_activity;
	
	BottomAdShowListener(TestMediaPlayer activity){
		m_activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The swap waits for the end of the animation, so the panel stays visible for the whole
		// slide.
		m_activity.musicLayout.setVisibility(View.GONE);
		m_activity.bottomAdLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
