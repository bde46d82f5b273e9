/*
 * Closes the given ExitDialog when its view is clicked.
 */
package com.drameria.cache;

import android.view.View;

final class DismissClickListener implements View.OnClickListener 
{
	final ExitDialog dialog;

	DismissClickListener(ExitDialog dialog) 
	{
		this.dialog=dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
