/*
 * Full-screen screen that plays a bundled music track while a ViewFlipper pages through its
 * children. onCreate binds the views and listeners, starts the MediaPlayer and sets the SeekBar's
 * max to the track duration in milliseconds. onResume schedules changeTask every 5000 ms and
 * progressTask every 500 ms and posts hideTask to hide the controls after 3000 ms; onPause cancels
 * both timers and builds fresh ones. MainHandler and ProgressHandler, held in changeHandler and
 * UpdateProgressHandler, carry page flips and progress updates onto the main thread. Touches go
 * through a GestureDetector: horizontal flings turn pages, a tap shows the controls, and dragging
 * the SeekBar seeks the track.
 */
package com.drameria.dabeifu;

import android.app.ActivityGroup;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActivityGroup implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private ViewFlipper flipper;
	SeekBar progressBar;
	private ImageView prevButton,nextButton,playButton,pauseButton;
	private GestureDetector gestureDetector;
	/**
	 * Package-visible so HideViewRunnable can hide it.
	 */
	LinearLayout controlLayout;
	/**
	 * 0 while playing and 1 while paused; onCreate starts at 0 and play() toggles between the two.
	 */
	private int playState;
	/**
	 * Package-visible so ProgressHandler can read the current position.
	 */
	MediaPlayer mediaPlayer = null;
	private int duration = 0;
	private int position = 0;
	
	private Timer changeTimer, updateTimer;
	private FlipTimerTask changeTask;
	private RefreshTimerTask progressTask;
	private boolean touched = false;
	
	Handler handler = new Handler();
	/**
	 * Posted from onResume; onSingleTapUp is what makes the bar visible again.
	 */
	Runnable hideTask = new HideViewRunnable(MainActivity.this) ;
	
	@Override
	public void onClick(View v) {
		// Both buttons toggle playback through play() and differ only in which icon they show
		// afterwards.
		switch(v.getId()){
		case R.id.pause:
			play();			
			pauseButton.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			break;
		case R.id.play:
			play();			
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			break;
		}
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser keeps the bar's own setProgress updates from feeding back into seekTo. Because
		// max equals the duration, progress is a position in ms; for example, dragging to 30000
		// seeks to 30 s.
		if (mediaPlayer != null && fromUser) {
			System.out.println(seekBar.getMax()+","+
					mediaPlayer.getDuration()+"====="+progressBar.getProgress()+","+progress);
			mediaPlayer.seekTo(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * 播放或暂停
	 */
	private void play(){
		switch (this.playState) {
		case 0:
			mediaPlayer.pause();
			playState=1;
			break;
		case 1:
			mediaPlayer.start();
			playState=0;
			break;
		}
	}
	/**
	 * Type 0 and any unlisted type use the push-left resources, while type 1 cross-fades with the
	 * platform fade animations.
	 */
	private void setFlipAnimation(int type) {
		switch (type) {
		case 0:
			flipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
			flipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
			break;
		case 1:
			// 当滑动屏幕后准备显示下一个view时候调用的动画，这里动画效果设置为将显示的View由透明变为不透明
			flipper.setInAnimation(MainActivity.this, android.R.anim.fade_in);
			// 当滑动屏幕后准备退出当前的view时候调用的动画，这里动画效果设置为将之前的view由不透明变为透明
			flipper.setOutAnimation(MainActivity.this, android.R.anim.fade_out);
			break;
		default:
			flipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
			flipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
			break;
		}
	}
	/**
	 * Shared by the left fling and MainHandler, so manual and timed forward flips pick their
	 * animation the same way.
	 */
	final void showNextWithAnimation(){
		// Math.random() lies in [0,1), so randomIndex is 0, 1 or 2 with equal odds. 0 and 1 use
		// the presets in setFlipAnimation; 2 builds 2000 ms translations.
		int randomIndex = (int) (Math.random()*3);
		switch (randomIndex) {
		case 0:
		case 1:
			setFlipAnimation(randomIndex);
			break;
		default:
			// 当滑动屏幕后准备显示下一个view时候调用的动画，这里动画效果设置为从右边滑向左边的滑动效果
			Animation inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
							1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			inAnimation.setDuration(2000);
			flipper.setInAnimation(inAnimation);
			// 当滑动屏幕后准备退出当前的view时候调用的动画，这里动画效果设置为从右边滑向左边的滑动效果
			Animation outAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
							0.0f, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			outAnimation.setDuration(2000);
			flipper.setOutAnimation(outAnimation);
			break;
		}
		// 显示下一个view
		flipper.showNext();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 当手屏幕的时候，记录手的位置
		gestureDetector.onTouchEvent(event);
		// The detector sees every touch before normal dispatch, so gestures register even when a
		// child view consumes the event.
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请求去掉标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
		// requestWindowFeature must run before setContentView, so the content is set only after
		// it.
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//根据viewFlipper的ID取得这个对象
		flipper = (ViewFlipper) findViewById(R.id.vifliper); 
		progressBar = (SeekBar) findViewById(R.id.seekbar);
		prevButton = (ImageView) findViewById(R.id.prev);
		nextButton = (ImageView) findViewById(R.id.next);
		playButton = (ImageView) findViewById(R.id.play);
		pauseButton = (ImageView) findViewById(R.id.pause);
		controlLayout = (LinearLayout) findViewById(R.id.control);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		controlLayout.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		// This activity is the detector's listener and receives onFling and onSingleTapUp.
		gestureDetector = new GestureDetector(this);
		flipper.setOnTouchListener(this);
		// Being long-clickable makes the flipper take the initial down event, so the later move
		// and up events a fling needs keep reaching it.
		flipper.setLongClickable(true);
		changeTimer = new Timer();
		updateTimer = new Timer();
		changeTask = new FlipTimerTask(this);
		progressTask = new RefreshTimerTask(this);
		// MediaPlayer.create returns an already prepared player, so start can follow at once. The
		// timers built above are first scheduled in onResume.
		mediaPlayer = MediaPlayer.create(this, R.raw.music);
		mediaPlayer.start();
		playState = 0;
		duration = mediaPlayer.getDuration();
		// Max and positions share one millisecond scale; for example, a 180000 ms track gives a
		// bar of 0..180000.
		progressBar.setMax(duration);
		progressBar.setProgress(0);
		pauseButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		// 停止计时器
		super.onPause();
		// Cancelling also discards the scheduled tasks, so no flips or progress updates run while
		// the screen is paused.
		changeTimer.cancel();
		updateTimer.cancel();
		// A cancelled Timer and a scheduled task cannot be used again: onResume gets new ones.
		changeTimer = new Timer();
		updateTimer = new Timer();
		changeTask = new FlipTimerTask(this);
		progressTask = new RefreshTimerTask(this);
	}

	@Override
	protected void onResume() {
		// 启动计时器
		super.onResume();
		// An initial delay of 0 makes one flip and one progress update happen immediately on each
		// resume.
		changeTimer.scheduleAtFixedRate(changeTask, 0, 5000);
		updateTimer.scheduleAtFixedRate(progressTask, 0, 500);
		handler.postDelayed(hideTask, 3000) ;
	}

	
	/**
	 * Timer threads cannot touch views, so this task only sends an empty message to changeHandler,
	 * whose MainHandler flips the page on the main thread.
	 */
	class ChangeTask extends TimerTask {
		public void run() {
			changeHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Likewise, this task only sends an empty message to UpdateProgressHandler, which moves the
	 * SeekBar on the main thread.
	 */
	class UpdateProgressTask extends TimerTask {
		@Override
		public void run() {
			UpdateProgressHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The implicit Handler super constructor binds to the looper of the thread building the
	 * activity, so messages are handled there.
	 */
	Handler changeHandler = new MainHandler(MainActivity.this) ;

	Handler UpdateProgressHandler = new ProgressHandler(MainActivity.this) ;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts only when horizontal travel exceeds 200 px and horizontal speed exceeds
		// 200 px/s. For example, a leftward move of 250 px at -800 px/s shows the next page.
		if (e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 200) {
			showNextWithAnimation();
		} else if ((e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 200)) {
			// Same random choice as showNextWithAnimation, but the custom slides run the opposite
			// way and the flipper then steps back with showPrevious.
			int randomIndex = (int) (Math.random()*3);
			switch (randomIndex) {
			case 0:
			case 1:
				setFlipAnimation(randomIndex);
				break;
			default:
				// 当滑动屏幕后准备显示下一个view时候调用的动画，这里动画效果设置为从左边滑向右边的滑动效果
				Animation inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
								-1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
								TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
								TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
				inAnimation.setDuration(2000);
				flipper.setInAnimation(inAnimation);
				// 当滑动屏幕后准备退出当前的view时候调用的动画，这里动画效果设置为从左边滑向右边的滑动效果
				Animation outAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
								0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
								TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
								TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
				outAnimation.setDuration(2000);
				flipper.setOutAnimation(outAnimation);
				break;
			}
			flipper.showPrevious();
		}
		// Returning false leaves the fling unconsumed in every case.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// 显示操作条
		controlLayout.setVisibility(View.VISIBLE);
		// This only shows the bar; it is hidden again only when onResume next posts hideTask.
		return false;
	}
}
