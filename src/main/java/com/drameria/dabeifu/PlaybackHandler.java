/*
 * Receives the once-a-second messages from PlaybackTimerTask and, on the handler's own thread,
 * copies the player's position and the helper's buffered length, both in ms, into the seek bar.
 */
package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {
    final MusicPlayerHelper helper;

    PlaybackHandler(MusicPlayerHelper musicPlayerHelper) {
        this.helper = musicPlayerHelper;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message queued before release can arrive after mediaPlayer was nulled, so it is
        // dropped here.
        if (this.helper.mediaPlayer == null) {
            return;
        }
        int position = this.helper.mediaPlayer.getCurrentPosition();
        int duration = this.helper.mediaPlayer.getDuration();

        // Skipped while the duration is unknown or zero.
        if (duration > 0) {
            int max = this.helper.seekBar.getMax();
            this.helper.seekBar.setProgress(this.helper.mediaPlayer.getCurrentPosition());
            this.helper.seekBar.setSecondaryProgress(this.helper.bufferProgress);
        }
    }
}
