/*
 * Caches the title TextView of a PlayerListAdapter row; the byte constructor only forwards to the
 * private one.
 */
package com.drameria.dabeifu;

import android.widget.TextView;

final class TitleViewHolder {
    public TextView titleView;

    final TestMediaPlayer player;

    private TitleViewHolder(TestMediaPlayer player) {
        this.player = player;
    }

    TitleViewHolder(TestMediaPlayer player, byte b) {
        this(player);
    }
}
