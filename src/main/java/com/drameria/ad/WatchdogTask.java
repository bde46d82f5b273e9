/*
 * Check posted on watchdogHandler that re-posts itself every 30 seconds. If lastTime, stamped
 * whenever messageHandler prunes views, is more than 30 s old, it cancels the pending next-ad run
 * and loads an ad directly.
 */
package com.drameria.ad;

/**
 * 看门狗任务
 */
final class WatchdogTask implements Runnable {

	/**
	 * {@link WanghaoJUHEView}实例引用
	 */
	final WanghaoJUHEView owner;
	
	WatchdogTask(WanghaoJUHEView juheView) {
		owner = juheView;
	}
	
	@Override
	public final void run() {
		try {
			System.out.println("守护进程...............");
			owner.watchdogHandler.removeCallbacks(this);
			//如果30秒内没有广告更新，加载新的广告
			if(System.currentTimeMillis() - owner.lastTime > 30000L) {
				owner.nextAdHandler.removeCallbacks(owner.nextAdRunnable);
				// If loadAd throws, the re-post below is skipped and the watchdog stops until it
				// is posted again.
				owner.loadAd();                                  
				owner.watchdogHandler.postDelayed(owner.watchdogRunnable, 30000L);
			} else {
				owner.lastTime = System.currentTimeMillis();
				owner.watchdogHandler.postDelayed(owner.watchdogRunnable, 30000L);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
