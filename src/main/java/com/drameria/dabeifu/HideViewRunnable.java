/*
 * Runnable that MainActivity posts after a delay to hide its control bar by setting it GONE.
 */
package com.drameria.dabeifu;

import android.view.View;

/** 隐藏布局管理器 */
final class HideViewRunnable implements Runnable{
	final MainActivity activity ;
	HideViewRunnable(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.controlLayout.setVisibility(View.GONE);
	}
}
