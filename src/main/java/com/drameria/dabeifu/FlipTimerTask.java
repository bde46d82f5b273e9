/*
 * Runs on the Timer's thread and only sends empty message 0 to MainActivity's changeHandler, so
 * the flip itself runs on that handler's thread.
 */
package com.drameria.dabeifu;

import java.util.TimerTask;

final class FlipTimerTask extends TimerTask {
    final MainActivity activity;

    FlipTimerTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void run() {
        this.activity.changeHandler.sendEmptyMessage(0);
    }
}
