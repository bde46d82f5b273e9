package com.drameria.dabeifu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class LayoutViewHolder {
    public ImageView imageView;
    public LinearLayout linearLayout;
    public RelativeLayout relativeLayout;
    final TestMediaPlayer player;

    private LayoutViewHolder(TestMediaPlayer ihandsome) {
        this.player = ihandsome;
    }

    LayoutViewHolder(TestMediaPlayer ihandsome, byte b) {
        this(ihandsome);
    }
}
