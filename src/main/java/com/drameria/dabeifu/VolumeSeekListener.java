/*
 * Keeps the music stream volume equal to the seek bar position: each progress change, from the
 * user or from code, is passed straight through as the volume index with no flags, so no system
 * volume panel appears.
 */
package com.drameria.dabeifu;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TestMediaPlayer player;

    VolumeSeekListener(final TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                progress, 0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
