/*
 * UI-thread step posted by ImageListLoader once picture addresses were found; it asks the player
 * to show them, and any exception is printed instead of crashing the UI thread.
 */
package com.drameria.dabeifu;

final class ImageListDisplayTask implements Runnable {
    final ImageListLoader loader;

    ImageListDisplayTask(ImageListLoader imageListLoader) {
        this.loader = imageListLoader;
    }

    @Override
    public final void run() {
        try {
            loader.player.showAdPictures();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
