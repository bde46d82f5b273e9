/*
 * UI-thread step posted by PlaylistLoader: attaches a new TrackListAdapter when the shared track
 * list has entries, otherwise shows a long toast saying either that no network is connected or
 * that loading failed. The loading progress bar is hidden in both cases.
 */
package com.drameria.dabeifu;

import android.view.View;
import android.widget.Toast;

import com.drameria.ad.WanghaoAdView;

final class PlaylistUiUpdater implements Runnable {
    final PlaylistLoader loader;

    PlaylistUiUpdater(PlaylistLoader playlistLoader) {
        this.loader = playlistLoader;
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
        } else {
            // Offline means the fetch could not have worked; online means the fetch or parse
            // produced nothing.
            if (!WanghaoAdView.isNetActive(loader.player)) {
                Toast.makeText(loader.player, "对不起，网络未连接，请先连接网络...",
                        Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(loader.player, "对不起，数据加载失败，请重试...",
                        Toast.LENGTH_LONG).show();
            }

        }
        loader.player.loadMusicListProgressBar.setVisibility(View.GONE);
    }
}
