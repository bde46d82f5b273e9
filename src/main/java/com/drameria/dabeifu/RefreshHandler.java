package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final TestMediaPlayer player;

    RefreshHandler(TestMediaPlayer activity) {
        this.player = activity;
    }

    /**
     * Every message triggers a progress refresh, whatever its what value.
     */
    @Override
    public final void handleMessage(Message msg) {
        TestMediaPlayer.updateMusicProgress(player);
    }
}
