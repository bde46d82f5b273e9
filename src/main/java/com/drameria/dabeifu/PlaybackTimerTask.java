/*
 * Runs each second on the Timer's thread and never touches views itself; it only posts messages.
 */
package com.drameria.dabeifu;

import android.os.Message;

import java.util.TimerTask;

final class PlaybackTimerTask extends TimerTask {
    final MusicPlayerHelper helper;

    PlaybackTimerTask(MusicPlayerHelper musicPlayerHelper) {
        this.helper = musicPlayerHelper;
    }

    public final void run() {
        // Nothing is sent while playback is paused or while the user holds the bar, so an ongoing
        // drag isn't overwritten.
        if ((this.helper.mediaPlayer != null) && (this.helper.mediaPlayer.isPlaying()) && (!this.helper.seekBar.isPressed())) {
            this.helper.handler.sendEmptyMessage(0);
            // Message what 1 carries the current position in ms.
            Message msg = TestMediaPlayer.timeHandler.obtainMessage(1);
            msg.arg1 = this.helper.mediaPlayer.getCurrentPosition();
            TestMediaPlayer.timeHandler.sendMessage(msg);
        }
    }
}
