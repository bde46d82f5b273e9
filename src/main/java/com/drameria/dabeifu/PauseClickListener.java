/*
 * Handles taps on a track row's play_id image. It stores the row position as the current index,
 * calls playMusic(2), then shows the pause image of the adapter's held row and hides its play
 * image.
 */
package com.drameria.dabeifu;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {
    final TrackListAdapter adapter;
    final int position;

    PauseClickListener(TrackListAdapter trackAdapter, int position) {
        adapter = trackAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        TestMediaPlayer.curentMusicIndex = position;
        adapter.player.playMusic(2);
        adapter.viewHolder.stopButton.setVisibility(View.VISIBLE);
        adapter.viewHolder.playButton.setVisibility(View.GONE);
    }
}
