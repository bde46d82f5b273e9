/*
 * Reacts to the end of an animation on the player screen by hiding the music layout and revealing
 * the bottom ad layout; start and repeat events are ignored.
 */
package com.drameria.dabeifu;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束监听
 */
final class AnimationEndListener implements Animation.AnimationListener  {
    final TestMediaPlayer player;

    AnimationEndListener(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden layout no longer takes up space.
        player.musicLayout.setVisibility(View.GONE);
        player.bottomAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
