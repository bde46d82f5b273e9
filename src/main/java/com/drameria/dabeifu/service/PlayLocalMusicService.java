/*
 * Plays an Mp3Item URL through a MediaPlayer, driven by the integer "msg" extra of each start
 * intent: 0 load and play, 1 resume, 2 pause, 3 stop, 4 seek. It reports back with broadcasts on
 * com.drameria.dabeifu.broadcast.msg using its own "msg" codes: 0 for the once-a-second position
 * and duration from a background thread, 1 for completion, and 2 for buffering progress. A phone
 * state listener pauses playback during a ringing or active call and resumes it at idle only if
 * the call caused the pause. Each start intent sets keepRunning, which controls the reporting
 * thread.
 */
package com.drameria.dabeifu.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.drameria.dabeifu.model.Mp3Item;
import com.drameria.dabeifu.Splash;
import com.mobclick.android.MobclickAgent;

public class PlayLocalMusicService extends Service implements
		OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
		Runnable {
	/**
	 * Replaced with a new player on every load command. The reporting thread and the phone
	 * listener read this field each time, so they follow the current player.
	 */
	MediaPlayer mediaPlayer = null;

	/**
	 * Restarted by onStart whenever a start arrives after the thread has ended.
	 */
	private Thread playerThread;

	/**
	 * Nothing assigns it, so tracks never loop.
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

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		// Uses the field rather than the player argument, which is the same object while the
		// listener is registered. For a 200000 ms track at 30%, 200000 * 30 / 100 gives 60000 ms
		// as the secondary progress. The int product stays in range for durations below about
		// 21474836 ms.
		int duration = mediaPlayer.getDuration();
		int completedDuration = (duration * percent) / 100;

		Intent broadCastIntent;
		broadCastIntent = new Intent("com.drameria.dabeifu.broadcast.msg");
		broadCastIntent.putExtra("msg", 2);
		broadCastIntent.putExtra("currentposition",
				mediaPlayer.getCurrentPosition());
		broadCastIntent.putExtra("secondaryProgress", completedDuration);
		broadCastIntent.putExtra("duration", mediaPlayer.getDuration());
		sendBroadcast(broadCastIntent);
	}

	@Override
	public void onCompletion(MediaPlayer player) {

		// Completion is broadcast with msg 1 and no extras.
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
		Splash.init(PlayLocalMusicService.this);
		// This first player has no listeners or data source; the first load command replaces it.
		mediaPlayer = new MediaPlayer();
		// The reporting thread starts with the service, before any track is loaded, and idles
		// until something plays.
		playerThread = new Thread(this);
		playerThread.start();
		
		MobclickAgent.onError(this);
		// 创建MobliePhoneStateListener对象
		MobliePhoneStateListener mobliePhoneStateListener = new MobliePhoneStateListener();
		// 获取通信管理器
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// 监听通信
		telephonyManager.listen(mobliePhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The reporting loop ends after its current sleep, up to one second later.
		keepRunning = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Starts the prepared player, whatever prepared it.
		player.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			// false stops the reporting thread after its current sleep. If a later start sets true
			// while that thread is still sleeping, it keeps running and is not restarted. A null
			// intent throws here and is caught below, so only super.onStart runs.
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
				// A missing "mp3" extra leaves currentMp3 null, and the getUrl call below throws
				// into the generic catch.
				currentMp3 = (Mp3Item) intent.getSerializableExtra("mp3");

				synchronized (mediaPlayer) {
					try {

						if (mediaPlayer != null) {
							// The old player is released and a fresh one gets all three listeners,
							// so events from a released player never reach this service.
							mediaPlayer.reset();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setOnCompletionListener(this);
						mediaPlayer.setOnBufferingUpdateListener(this);
						mediaPlayer.setOnPreparedListener(this);

						mediaPlayer.setDataSource(currentMp3.getUrl());
						// prepare() is synchronous, so onStart, and with it the main thread, waits
						// until the source is ready.
						mediaPlayer.prepare();
						mediaPlayer.start();
						// Applied after start, and always false here.
						mediaPlayer.setLooping(looping);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// 继续
			case 1:
				// Resumes only a player that is not playing, such as after pause.
				if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
				break;
			// 暂停
			case 2:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
				break;
			// 停止
			case 3:
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				break;
			// 滚动进度条
			case 4:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					// A missing "progress" extra defaults to the current position, which seeks in
					// place.
					int progress = intent.getIntExtra("progress", mediaPlayer
							.getCurrentPosition());
					// Seeking happens only while playing, using pause, seek, then start.
					mediaPlayer.pause();
					mediaPlayer.seekTo(progress);
					mediaPlayer.start();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called after handling the command, even when handling threw.
		super.onStart(intent, startId);
	}

	@Override
	public void run() {

		// Sleeps first, so the first report comes about one second after the thread starts.
		while (this.keepRunning) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			try {
				// Position reports go out only while playing, so a paused player sends none.
				// Exceptions are caught per pass so that one failing call does not end the loop.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					Intent broadCastIntent = new Intent(
							"com.drameria.dabeifu.broadcast.msg");
					broadCastIntent.putExtra("msg", 0);
					broadCastIntent.putExtra("currentposition", mediaPlayer
							.getCurrentPosition());
					broadCastIntent.putExtra("duration", mediaPlayer
							.getDuration());
					sendBroadcast(broadCastIntent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * A non-static inner class that reads the outer mediaPlayer field on each call, so it controls
	 * whichever player is current.
	 */
	private class MobliePhoneStateListener extends PhoneStateListener {
		/** Only music that a call paused is started again when the call ends. */
		private boolean pausedByCall;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			// Resumes only if this listener made the pause, then clears the flag so a later idle
			// does nothing.
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall && mediaPlayer != null && !mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
				pausedByCall = false;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			// Ringing and an active call both pause, but only a playing player is marked as paused
			// by the call.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (mediaPlayer!=null &&mediaPlayer.isPlaying()) {					
					mediaPlayer.pause();
					pausedByCall = true;
				}
				break;
			}
		}
	}
}
