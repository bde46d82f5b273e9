/*
 * Turns user drags of the progress bar into seek requests sent to PlayLocalMusicService, so the
 * service does the seeking.
 */
package com.drameria.dabeifu;

import android.content.Intent;
import android.widget.SeekBar;

import com.drameria.dabeifu.service.PlayLocalMusicService;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TestMediaPlayer player;

    ProgressSeekListener(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes are sent; programmatic setProgress calls are ignored, which keeps
        // progress updates from looping back into seeks.
        if (fromUser) {
            //播放器跳到指定位置（所在长度）播放
            Intent intent = new Intent();
            //设置播放状态为跳转播放状态
            intent.putExtra("msg", 4);
            // Progress is passed as is, in the bar's units; every change during a drag starts the
            // service with a new intent.
            intent.putExtra("progress", progress);
            intent.putExtra("run_status", true);

            //跳到指定位置播放
            intent.setClass(this.player, PlayLocalMusicService.class);
            this.player.startService(intent);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
