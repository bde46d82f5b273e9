/*
 * Dismisses the ExitDialog, starts PlayLocalMusicService with "msg" 3 and "run_status" false, then
 * finishes the activity. The dialog is dismissed first so its window is not left attached to a
 * finishing activity.
 */
package com.drameria.cache;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drameria.dabeifu.service.PlayLocalMusicService;

final class StopMusicClickListener implements View.OnClickListener 
{
	final Activity activity;
	final ExitDialog dialog;

	StopMusicClickListener(ExitDialog dialog,Activity activity) 
	{
		this.dialog=dialog;
		this.activity=activity;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent();
		intent.putExtra("msg", 3);
		intent.putExtra("run_status", false);
		intent.setClass(activity, PlayLocalMusicService.class);
		this.activity.startService(intent);
		this.activity.finish();
	}
}
