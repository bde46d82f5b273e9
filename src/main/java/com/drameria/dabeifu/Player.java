/*
 * Wraps a MediaPlayer that plays a URL, mirrors its progress on a SeekBar and reports timing to
 * TestMediaPlayer.timeHandler. playUrl resets the player and prepares it synchronously, sets the
 * bar's max to the duration and sends message 0 carrying that duration; onPrepared starts
 * playback. A 1000 ms timer started in the constructor fires while the player is playing and the
 * bar is not pressed; it posts to handleProgress and sends message 1 carrying the position.
 * Buffering updates set the secondary progress, completion notifies the listener with the last
 * URL, and stop cancels the timer and releases the player.
 */
package com.drameria.dabeifu;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.drameria.dabeifu.inter.PlayFinishedListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private String lastVideoUrl;
	public MediaPlayer mediaPlayer;			//MediaPlayer多媒体类
	private PlayFinishedListener listener ;//回调函数接口
	private SeekBar skbProgress ;//进度条对象
	/**
	 * Buffered extent in player milliseconds, computed in onBufferingUpdate and reapplied by
	 * handleProgress on each tick.
	 */
	private int secondaryProgress ;

    public Player(final SeekBar skbProgress, PlayFinishedListener listener){
		this.skbProgress = skbProgress;
		this.listener = listener ;
        //初始化MediaPlayer
		try{
			mediaPlayer = new MediaPlayer();			//创建MediaPlayer
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);	//设置缓冲监听
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}catch(Exception ex){
			Log.e("mediaPlayer", "error", ex);
		}
        // mTimer and mTimerTask are field initializers, which run before this constructor body, so
        // both exist by the time schedule is called.
        mTimer.schedule(mTimerTask, 0, 1000);
	}
    public MediaPlayer getMediaPlayer(){
    	return mediaPlayer;
    }
    private Timer mTimer = new Timer();
    //歌曲进度更新线程
     TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Skipping while the bar is pressed keeps timer ticks from moving the thumb during a
            // drag.
            if(mediaPlayer ==null || !mediaPlayer.isPlaying() || skbProgress.isPressed()){
                return ;
            }else {   
                // The timer thread cannot update views, so the bar is updated through
                // handleProgress on the handler's thread.
                handleProgress.sendEmptyMessage(0);
                // what 1 carries the current position in arg1, while playUrl sends what 0 with the
                // duration.
                Message message = TestMediaPlayer.timeHandler.obtainMessage(1);
		           	message.arg1 = mediaPlayer.getCurrentPosition();
				TestMediaPlayer.timeHandler.sendMessage(message);
       
            }
            
        }
    };
    Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
            // A message still queued when stop() has released the player finds no player.
            if (mediaPlayer == null) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // duration is 0 or less until a source is ready, and this check skips the update in
            // that case.
            if (duration > 0) {
                // 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
                long pos = skbProgress.getMax() * position / duration;
                // The raw position fits directly because playUrl set the bar's max to the
                // duration.
                skbProgress.setProgress(mediaPlayer.getCurrentPosition());
                skbProgress.setSecondaryProgress(secondaryProgress);
            }
        }
    };

    @Override
	public void onBufferingUpdate(MediaPlayer player, int bufferingProgress) {
        try {
            // bufferingProgress is a percentage; for example, 40 on a 200000 ms track gives 80000.
            // Any exception, such as from an unready player, is caught and logged.
            secondaryProgress= mediaPlayer.getDuration() * bufferingProgress / 100;
            skbProgress.setSecondaryProgress(secondaryProgress);
            int currentProgress = skbProgress.getMax()
                    * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            Log.e("WH","getMax()="+skbProgress.getMax()
            		+",getDuration()="+mediaPlayer.getDuration()
            		+",getCurrentPosition()="+mediaPlayer.getCurrentPosition()
            		+",bufferingProgress="+secondaryProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	@Override
	public void onCompletion(MediaPlayer player) {
		Log.e("mediaPlayer", "onCompletion");
		// Every completion passes 0 as the second argument.
		listener.finished(lastVideoUrl, 0);
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
		Log.e("mediaPlayer", "onPrepared");
	}

	/**
	 * 根据URL播放视频
	 * @param videoUrl
	 */
	public void playUrl(String videoUrl) {
		// Same URL after trimming: returns if already playing, otherwise resumes from the current
		// position without reloading the source. A URL that failed to load is loaded again.
		if(videoUrl!=null && videoUrl.trim().equals(lastVideoUrl)){
			if(mediaPlayer.isPlaying())
				return ;
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
			mediaPlayer.start();
			lastVideoUrl = videoUrl;
			return ;
		}
		try {
			secondaryProgress = 0;
			// reset returns the player to the idle state, which a new setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			// prepare blocks until the source is ready, so for a network URL this call waits on
			// the network.
			mediaPlayer.prepare();
			skbProgress.setMax(mediaPlayer.getDuration());
	           Message message = TestMediaPlayer.timeHandler.obtainMessage(0);
	           message.arg1 = mediaPlayer.getDuration();
			TestMediaPlayer.timeHandler.sendMessage(message);
			lastVideoUrl = videoUrl;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 播放
	 */
	public void play() {
		mediaPlayer.start();
	}
	/**
	 * 暂停
	 */
	public void pause() {
		mediaPlayer.pause();
	}
	/**
	 * 停止
	 */
	public void stop() {
		// Calling this again does nothing, because the field is null afterwards. The timer ends
		// with the player.
		mTimer.cancel();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();    //当前播放的释放
			mediaPlayer = null;	 //设置成空指针
		}
	}
}
