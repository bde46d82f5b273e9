/*
 * Reacts to one animation only at its start and end, changing the visibility of two layouts owned
 * by the TestMediaPlayer it holds; repeats are ignored.
 */
package com.drameria.dabeifu;

import android.view.View;
import android.view.animation.Animation;

/**
 * Swaps the ad bar for the music panel. The ad hides as the slide-in starts and the panel shows
 * when it ends.
 */
final class MusicLayoutShowListener implements Animation.AnimationListener {
    final TestMediaPlayer player;


    MusicLayoutShowListener(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        player.musicLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        // GONE rather than INVISIBLE, so the ad bar gives up its space before the panel becomes
        // visible.
        player.bottomAdLayout.setVisibility(View.GONE);
    }
}
