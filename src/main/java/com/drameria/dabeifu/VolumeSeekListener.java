package com.drameria.dabeifu;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TestMediaPlayer player;

    VolumeSeekListener(final TestMediaPlayer activity) {
        this.player = activity;
    }

    /**
     * The bar position is passed directly as the music stream volume. Flag 0 changes the volume
     * without showing the system volume panel.
     */
    @Override
    public final void onProgressChanged(SeekBar mControlBar, int mMaxVolume,
            boolean fromUser) {
        player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mMaxVolume, 0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar mRegulateBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar mRegulateBar) {
    }
}
