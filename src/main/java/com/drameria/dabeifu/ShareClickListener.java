/*
 * Opens the share menu for the one track captured when its row was bound, passing the track's name
 * and URL, with the adapter's activity, to DialogHelper.
 */
package com.drameria.dabeifu;

import android.view.View;

import com.drameria.cache.DialogHelper;
import com.drameria.dabeifu.model.Mp3Item;

final class ShareClickListener implements View.OnClickListener {
    final TrackListAdapter adapter;
    final Mp3Item track;

    ShareClickListener(TrackListAdapter trackAdapter, Mp3Item track) {
        adapter = trackAdapter;
        this.track = track;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showShareMenu(adapter.activity, track.getName(), track.getUrl(), "");
    }
}
