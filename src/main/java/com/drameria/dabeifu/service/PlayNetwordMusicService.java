/*
 * Plays an Mp3Item URL from the network using the same start-intent "msg" commands and broadcast
 * action as the local player service. It keeps one MediaPlayer for its whole life, resetting it
 * per track and preparing asynchronously so onStart returns at once, and onPrepared then starts
 * playback. A stopped flag lets the resume command prepare a stopped player again. A background
 * thread broadcasts position and duration every second whenever a player exists, playing or not.
 * Completion is broadcast with msg 1.
 */
package com.drameria.dabeifu.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;

import com.drameria.dabeifu.model.Mp3Item;

public class PlayNetwordMusicService extends Service implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		Runnable {
	/**
	 * Created once in onCreate and reused for every track, and set to null only in onDestroy.
	 */
	private MediaPlayer mediaPlayer = null;

	private Thread playerThread;

	/**
	 * Nothing assigns it, so playback never loops.
	 */
	private boolean looping = false;
	/**
	 * 当前播放的MP3
	 */
	private Mp3Item currentMp3;

	private int msgType;

	/**
	 * 标识这个thread是否运行False就死了
	 */
	private boolean keepRunning = true;

	/** Set by the stop command until the player is prepared again. */
	private boolean stopped;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Never registered, because no buffering listener is set on the player, so it never runs.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer player, int bufferProgress) {
	}

	@Override
	public void onCompletion(MediaPlayer player) {

		Intent broadCastIntent = new Intent("com.drameria.dabeifu.broadcast.msg");
		broadCastIntent.putExtra("msg", 1);
		sendBroadcast(broadCastIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		// Listeners are set once here because this same player object is kept for every track.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);

		// The reporting thread starts with the service and sends reports even before a track is
		// loaded.
		playerThread = new Thread(this);
		playerThread.start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reporting loop exits after its current sleep.
		keepRunning = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A sticky service that the system starts again after its process was killed gets no intent.
		if (intent == null) {
			// Returning here also skips super.onStart.
			return;
		}
		// false ends the reporting thread after its current sleep. A sleeping thread that sees
		// true again keeps running and is not restarted.
		this.keepRunning = intent.getBooleanExtra("run_status", true);
		if (!playerThread.isAlive()) {
			playerThread = new Thread(this);
			playerThread.start();
		}

		msgType = intent.getIntExtra("msg", 0);
		System.out.println("msg=" + msgType);
		switch (msgType) {
		// 初始化
		case 0:
			currentMp3 = (Mp3Item) intent.getSerializableExtra("mp3");
			// Cleared because the new source is prepared below, so resume must not prepare it a
			// second time.
			stopped = false;
			try {
				// reset returns the player to the idle state from any earlier state, which
				// setDataSource requires.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(currentMp3.getUrl());
				// The stream is prepared off the UI thread; onPrepared starts it.
				mediaPlayer.prepareAsync();
				// The looping flag is set while preparation runs in the background.
				mediaPlayer.setLooping(looping);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 继续
		case 1:
			// A stopped player is prepared again first; onPrepared starts it.
			if (stopped) {
				stopped = false;
				mediaPlayer.prepareAsync();
			} else if (!mediaPlayer.isPlaying()) {
				// Seeking to the current position keeps the resume point before start.
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
				mediaPlayer.start();
			}
			break;
		// 暂停
		case 2:
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			break;
		// 停止
		case 3:
			// A stopped player can play again only after a new prepare, which is what the flag
			// above triggers.
			mediaPlayer.stop();
			stopped = true;
			break;
		// 滚动进度条
		case 4:
			// Seeks only while playing, using pause, seek, then start. A missing "progress" extra
			// defaults to the current position.
			if (mediaPlayer.isPlaying()) {
				int progress = intent.getIntExtra("progress", mediaPlayer
						.getCurrentPosition());
				mediaPlayer.pause();
				mediaPlayer.seekTo(progress);
				mediaPlayer.start();
			}
			break;
		}

		super.onStart(intent, startId);
	}

	@Override
	public void run() {

		while (this.keepRunning) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// The null check covers the time after onDestroy clears the field. Reports go out
			// while paused too, so receivers also get a stream of unchanging positions.
			if (mediaPlayer != null) {
				Intent broadCastIntent = new Intent(
						"com.drameria.dabeifu.broadcast.msg");
				broadCastIntent.putExtra("msg", 0);
				broadCastIntent.putExtra("currentposition", mediaPlayer
							.getCurrentPosition());
				broadCastIntent.putExtra("duration", mediaPlayer
						.getDuration());
				sendBroadcast(broadCastIntent);
			}
		}

	}
}
