/*
 * UI-thread step posted by ImageListLoader when no picture address was kept: it adds one ImageView
 * showing the default picture to the player's view flipper, so the flipper has a page to show.
 */
package com.drameria.dabeifu;

import android.widget.ImageView;

final class PlaceholderImageAdder implements Runnable {
    final ImageListLoader loader;

    PlaceholderImageAdder(ImageListLoader imageListLoader) {
        this.loader = imageListLoader;
    }

    @Override
    public final void run() {
        // 设置默认图片
        ImageView imageView = new ImageView(loader.player);
        imageView.setImageResource(R.drawable.default_pic);
        loader.player.viewFlipper.addView(imageView);
    }
}
