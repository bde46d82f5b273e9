package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final TestMediaPlayer player;

    RefreshHandler(TestMediaPlayer activity) {
        this.player = activity;
    }

    /**
     * Every message moves the flipper forward, whatever its what value.
     */
    @Override
    public final void handleMessage(Message msg) {
        player.switchPage(2, false);
    }
}
