/*
 * UI-thread step posted by LocalMusicLoader: when the shared static track list has entries it
 * builds a new TrackListAdapter over it and attaches it to the list view, and in every case it
 * hides the loading progress bar.
 */
package com.drameria.dabeifu;

import android.view.View;

final class LocalMusicAdapterUpdater implements Runnable {
    final LocalMusicLoader loader;

    LocalMusicAdapterUpdater(LocalMusicLoader localMusicLoader) {
        this.loader = localMusicLoader;
    }

    @Override
    public final void run() {
        if (null != TestMediaPlayer.mMusicList
                && TestMediaPlayer.mMusicList.size() > 0) {
            loader.player.musicListAdapter = new TrackListAdapter(
                    loader.player, loader.player, loader.player.musicListView,
                    TestMediaPlayer.mMusicList);
            loader.player.musicListView
                    .setAdapter(loader.player.musicListAdapter);
        }

        loader.player.loadMusicListProgressBar.setVisibility(View.GONE);
    }
}
