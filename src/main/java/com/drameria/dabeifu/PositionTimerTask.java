package com.drameria.dabeifu;

import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
    final MainActivity activity;

    PositionTimerTask(MainActivity mAinActivity) {
        this.activity = mAinActivity;
    }

    public final void run() {
        this.activity.changeHandler.sendEmptyMessage(0);
    }
}
