/*
 * Tracks the bar position as a time in the test_musicplayer's player, and seeks there only when
 * the user lets go.
 */
package com.drameria.dabeifu;

import android.widget.SeekBar;

final class SeekBarSeekListener implements SeekBar.OnSeekBarChangeListener {
    int lastProgress;
    final test_musicplayer activity;

    SeekBarSeekListener(test_musicplayer musicplayer) {
        this.activity = musicplayer;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Long arithmetic avoids overflow: progress 50 of max 100 on a 240000 ms track gives
        // 120000. This also runs for programmatic changes.
        this.lastProgress = (int) ((long) progress * this.activity.playerHelper.mediaPlayer.getDuration() / seekBar.getMax());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // One seek per drag, to the last computed time.
        this.activity.playerHelper.mediaPlayer.seekTo(this.lastProgress);
    }
}
