/*
 * Updates the static time labels from messages: what 0 sets the total time and what 1 the current
 * time, both from arg1 formatted by formitMusicTime; other values are ignored.
 */
package com.drameria.dabeifu;

import android.os.Handler;
import android.os.Message;

final class TimeTextHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            TestMediaPlayer.totalTimeText.setText(TestMediaPlayer
                    .formitMusicTime(msg.arg1));
            break;
        case 1:
            TestMediaPlayer.currentTimeText.setText(TestMediaPlayer
                    .formitMusicTime(msg.arg1));
            break;
        default:
            break;
        }
    }
}
