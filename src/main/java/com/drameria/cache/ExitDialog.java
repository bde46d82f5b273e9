/*
 * A Dialog that applies the R.style.dialog theme and adds no behaviour of its own.
 */
package com.drameria.cache;

import android.app.Dialog;
import android.content.Context;

import com.drameria.dabeifu.R;

public final class ExitDialog extends Dialog 
{
	  public ExitDialog(Context context) 
	  {
	    super(context, R.style.dialog);
	  }
}
