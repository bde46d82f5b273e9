/*
 * Handles taps on a track row's pause_id image: it swaps which image is visible, then records the
 * row as current and calls playMusic.
 */
package com.drameria.dabeifu;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

    final TrackListAdapter adapter;
    final int position;

    PlayClickListener(TrackListAdapter trackAdapter, int position) {
        adapter = trackAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.viewHolder.stopButton.setVisibility(View.GONE);
        adapter.viewHolder.playButton.setVisibility(View.VISIBLE);
        // Tapping the current row passes 1 and any other row passes 0; the index is stored before
        // the call either way.
        if (position == TestMediaPlayer.curentMusicIndex) {
            TestMediaPlayer.curentMusicIndex = position;
            adapter.player.playMusic(1);
        } else {
            TestMediaPlayer.curentMusicIndex = position;
            adapter.player.playMusic(0);
        }
    }
}
