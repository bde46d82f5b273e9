/*
 * Shows a slider's position as a number in a text view, refreshing it on every change; onCreate
 * binds both views before registering this activity as the listener.
 */
package com.drameria.dabeifu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekbarActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView progressText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_progress);
		
		seekBar = (SeekBar) this.findViewById(R.id.seekbar);
        progressText = (TextView) this.findViewById(R.id.progress);
        seekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * The displayed value is one more than progress, so position 0 shows "1".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// 根据移动的对Text进行赋值，将其显示
		progressText.setText(String.valueOf(progress + 1));
	}

	/**
	 * Drag start and stop do nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
