/*
 * Posts empty message 0 to MainActivity's UpdateProgressHandler each time it fires, so the
 * handler's thread does the update.
 */
package com.drameria.dabeifu;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final MainActivity activity;

    RefreshTimerTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * 当时间到时执行此方法
     */

    public final void run() {
        this.activity.UpdateProgressHandler.sendEmptyMessage(0);
    }
}
