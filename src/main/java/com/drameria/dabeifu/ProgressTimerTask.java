/*
 * On each run, posts empty message 0 to the player's changeHandler, moving the work off the Timer
 * thread onto that handler's looper.
 */
package com.drameria.dabeifu;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final TestMediaPlayer player;

    ProgressTimerTask(TestMediaPlayer musicplayer) {
        this.player = musicplayer;
    }

    public final void run() {
        this.player.changeHandler.sendEmptyMessage(0);
    }
}
