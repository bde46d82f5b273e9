/*
 * Wraps one MediaPlayer and keeps a SeekBar in step with it, measured in milliseconds. A Timer
 * runs PlaybackTimerTask every second. That task posts to handler, a PlaybackHandler that updates
 * the bar, and sends positions to TestMediaPlayer.timeHandler. release stops the timer and drops
 * the player; pause and play dereference the player, so release must be the last call.
 */
package com.drameria.dabeifu;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.drameria.dabeifu.callback.CallbackMarker;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class MusicPlayerHelper implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MediaPlayer mediaPlayer;
    SeekBar seekBar;
    TimerTask playbackTask;
    Handler handler;
    int bufferProgress;
    private String currentUrl;
    private CallbackMarker currentTrack;
    private Timer timer = new Timer();

    public MusicPlayerHelper(SeekBar seekBar) {
        this.playbackTask = new PlaybackTimerTask(this);
        // The Handler binds to the constructing thread's looper, so this constructor must run on a
        // thread that has one.
        this.handler = new PlaybackHandler(this);
        this.seekBar = seekBar;
        this.currentTrack = null;
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
        this.timer.schedule(this.playbackTask, 0, 1000);
    }

    public final void pause() {
        this.mediaPlayer.pause();
    }

    public final void play(String url) {
        // Same URL: a playing player is left alone, and a paused one resumes where it stopped.
        if ((url != null) && (url.trim().equals(this.currentUrl))) {
            if (this.mediaPlayer.isPlaying()) {
                return;
            }
            this.mediaPlayer.seekTo(this.mediaPlayer.getCurrentPosition());
            this.mediaPlayer.start();
        } else {
            try {
                this.bufferProgress = 0;
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(url);
                // Blocks until the source is ready; a new URL is never started here, only in
                // onPrepared.
                this.mediaPlayer.prepare();
                // The bar's max equals the duration in ms, so progress values are positions in ms.
                this.seekBar.setMax(this.mediaPlayer.getDuration());
                // Message what 0 carries the total duration.
                Message msg = TestMediaPlayer.timeHandler.obtainMessage(0);
                msg.arg1 = this.mediaPlayer.getDuration();
                TestMediaPlayer.timeHandler.sendMessage(msg);
                this.currentUrl = url;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void release() {
        // A cancelled Timer can't take tasks again, so this helper can't be restarted after
        // release.
        this.timer.cancel();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        try {
            // For example, 40% of 200000 ms gives 80000. Multiplying before dividing keeps
            // precision, and the product fits in an int for durations up to about 21 million ms.
            this.bufferProgress = (percent * this.mediaPlayer.getDuration() / 100);
            this.seekBar.setSecondaryProgress(this.bufferProgress);
            this.seekBar.getMax();
            this.mediaPlayer.getCurrentPosition();
            this.mediaPlayer.getDuration();
            Log.e("WH", "getMax()=" + this.seekBar.getMax() + ",getDuration()="
                    + this.mediaPlayer.getDuration() + ",getCurrentPosition()="
                    + this.mediaPlayer.getCurrentPosition() + ",bufferingProgress="
                    + this.bufferProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        CallbackMarker track = this.currentTrack;
        String url = this.currentUrl;
    }

    public final void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }

}
