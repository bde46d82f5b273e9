/*
 * Dismisses the ExitDialog, then moves the activity's whole task to the back, which leaves the
 * activity running instead of finishing it.
 */
package com.drameria.cache;

import android.app.Activity;
import android.view.View;

final class MinimizeClickListener implements View.OnClickListener 
{
	final Activity activity;
	final ExitDialog dialog;

	MinimizeClickListener(ExitDialog dialog,Activity activity) 
	{
		this.dialog=dialog;
		this.activity=activity;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		activity.moveTaskToBack(true);
	}
}
