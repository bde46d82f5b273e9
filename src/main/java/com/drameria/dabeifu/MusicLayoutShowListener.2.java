package com.drameria.dabeifu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Swaps the ad bar for the music panel. The ad hides as the slide-in starts and the panel shows
 * when it ends.
 */
class MusicLayoutShowListener implements AnimationListener{

	private final TestMediaPlayer m_activity;
	
	MusicLayoutShowListener(TestMediaPlayer activity){
		m_activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		m_activity.musicLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		m_activity.bottomAdLayout.setVisibility(View.GONE);
	}
	
}
