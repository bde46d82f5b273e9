/*
 * Test screen with play, pause and stop buttons and a seek bar, backed by a MusicPlayerHelper
 * built around that bar. The inner ClickEvent class maps each button to pausing, playing one fixed
 * stream, or releasing the helper, and SeekBarChangeEvent remembers the dragged position in
 * milliseconds and seeks the player when the drag ends.
 */
package com.drameria.dabeifu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public class test_musicplayer extends Activity {
	Button playButton,pauseButton,stopButton;
	private SeekBar seekBar;
	MusicPlayerHelper playerHelper=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_musicplayer);
		setTitle("在线音乐播放---sampleuser编写");
		pauseButton = (Button) findViewById(R.id.pause);
		pauseButton.setOnClickListener(new ControlClickListener(this));
		playButton = (Button) findViewById(R.id.play);
		playButton.setOnClickListener(new ControlClickListener(this));
		stopButton = (Button) findViewById(R.id.stop);
		stopButton.setOnClickListener(new ControlClickListener(this));
		seekBar = (SeekBar) findViewById(R.id.progressBar_mid);
		seekBar.setOnSeekBarChangeListener(new SeekBarSeekListener(this));
		playerHelper=new MusicPlayerHelper(seekBar);
	}
	
	/*
	 * 点击事件 
	 */
	class ClickEvent implements View.OnClickListener { 
		@Override
		public void onClick(View v) {  
			//如果单击暂停按钮则发送暂停指令  
			if (v == pauseButton) {
				playerHelper.pause();
			}
			//如果单击播放按钮则发送播放指令  	 
			else if (v == playButton) { 
				playerHelper.play("http://192.168.1.109:8080/androidserver/attached/file/fojiao_mp3/nanwudayuandizhangwang.mp3");
			}
			//如果单击停止按钮则发送停止指令  
			else if (v == stopButton) { 
				playerHelper.release(); 
			}
		}  
	}
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

		int progress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Converts bar position to a time: with max 100, progress 50 and a duration of 200000
			// ms, 50 * 200000 / 100 = 100000 ms. The long cast keeps the product from overflowing
			// int on long tracks.
			this.progress = (int) ((long) progress * playerHelper.mediaPlayer.getDuration()
					/ seekBar.getMax());

		}


		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}


		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			playerHelper.mediaPlayer.seekTo(progress);
		}
	}
}
