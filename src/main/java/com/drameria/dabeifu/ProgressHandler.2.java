package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final MainActivity activity;

    ProgressHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.progressBar.setProgress(this.activity.mediaPlayer.getCurrentPosition());
    }
}
