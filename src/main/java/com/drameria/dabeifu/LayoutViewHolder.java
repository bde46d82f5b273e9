/*
 * Groups an ImageView, a LinearLayout and a RelativeLayout with their TestMediaPlayer so they can
 * be reused across bindings; the byte-argument constructor only forwards to the private one.
 */
package com.drameria.dabeifu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class LayoutViewHolder {
    public ImageView imageView;
    public LinearLayout linearLayout;
    public RelativeLayout relativeLayout;
    final TestMediaPlayer player;

    private LayoutViewHolder(TestMediaPlayer player) {
        this.player = player;
    }

    LayoutViewHolder(TestMediaPlayer player, byte b) {
        this(player);
    }
}
