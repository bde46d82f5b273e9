/*
 * Caches one track row's title, index, share, pause and play views, so a recycled row is rebound
 * without findViewById; the byte constructor only forwards to the private one.
 */
package com.drameria.dabeifu;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    public TextView titleView;
    public TextView indexView;

    public ImageView shareButton;
    public ImageView stopButton;
    public ImageView playButton;

    final TestMediaPlayer player;

    private ItemViewHolder(TestMediaPlayer player) {
        this.player = player;

    }

    ItemViewHolder(TestMediaPlayer player, byte b) {
        this(player);
    }
}
