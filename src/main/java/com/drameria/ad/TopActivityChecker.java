/*
 * Runnable that reschedules itself every 1000 ms on the manager's handler to check whether this
 * app's package owns the top task. It removes and clears floatView once another package is on top,
 * and that is the only case that stops the polling; while floatView is null it keeps rescheduling.
 */
package com.drameria.ad;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

final class TopActivityChecker implements Runnable{
	final FloatWindowManager manager ;
	TopActivityChecker(FloatWindowManager manager) {
		this.manager = manager ;
	}
	@Override
	public final void run() {
		try {
			// Drops any pending copy first, so only one check is ever queued.
			manager.handler.removeCallbacks(manager.checkTask) ;
			// getRunningTasks can throw SecurityException; the catch logs it, and the chain ends
			// because nothing is reposted.
			List<ActivityManager.RunningTaskInfo> tasks = manager.activityManager.getRunningTasks(1);
			ComponentName cn = tasks.get(0).topActivity;
			if(!manager.context.getPackageName().equals(cn.getPackageName()) && manager.floatView!=null){
				manager.windowManager.removeView(manager.floatView);
				manager.floatView = null ;
			}else{
				manager.handler.postDelayed(manager.checkTask, 1000) ;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
