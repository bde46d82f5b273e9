/*
 * A banner frame that rotates ad sources: each loadAd call adds one more child view, cycling a
 * Baidu banner, a Domob banner and the house WanghaoAdView by a running count. init must run
 * before load, because it creates the handlers and runnables that load and the listeners use; it
 * also starts loading one Baidu and one Domob interstitial. load stamps lastTime and arms a 30 s
 * watchdog on watchdogHandler, while the listener and task classes get this view and drive the
 * next requests and the cleanup.
 */
package com.drameria.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.mobclick.android.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import cn.domob.android.ads.DomobAdView;
import cn.domob.android.ads.DomobInterstitialAd;

/**
 * 聚合广告条：依次轮换百度、多盟和自有广告
 */
public class WanghaoJUHEView extends FrameLayout {
	static Map configCache = new HashMap();
	Map adCache = new HashMap();
	Handler nextAdHandler;
	Runnable nextAdRunnable;
	Handler messageHandler;
	Handler watchdogHandler;
	Runnable watchdogRunnable;
	long lastTime;
	private int adCount = 0;//已请求的广告数，用于轮换广告来源和生成唯一标记

	public WanghaoJUHEView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		nextAdHandler = new Handler();
		nextAdRunnable = new NextAdRequestTask(this);
		messageHandler = new AdCleanupHandler(this);
		watchdogHandler = new Handler();
		watchdogRunnable = new WatchdogTask(this);
		MobclickAgent.addOnlineConfigureListener(new ConfigClearListener(this));
		MobclickAgent.addOnlineConfigureListener(new ConfigCacheClearListener(this));
		//插屏广告
		InterstitialAd baiduAd = new InterstitialAd(getContext());
		baiduAd.setListener(new BaiduInterstitialListener(this, baiduAd));
		baiduAd.loadAd();
		DomobInterstitialAd domobAd = new DomobInterstitialAd(getContext());
		domobAd.setInterstitialAdListener(new DomobInterstitialListener(this, domobAd, getContext()));
		domobAd.loadInterstitialAd();
	}

	/**
	 * The context argument is not used; every view is built from getContext().
	 */
	public void loadAd(Context context) {
		load(context);
	}

	public void load(Context context) {
		lastTime = System.currentTimeMillis();
		loadAd();
		watchdogHandler.postDelayed(watchdogRunnable, 30000L);//守护：30秒没有广告更新时重新加载
	}

	/**
	 * 按顺序加载下一个广告：百度、多盟、自有广告
	 */
	void loadAd() {
		// The tag is taken before the count goes up: the first call makes "ad0" with a Baidu view,
		// the second "ad1" with Domob, the third "ad2" with the house ad, and "ad3" is Baidu
		// again. Each listener gets the same tag, so it can refer to its own view.
		String tag = "ad" + adCount;
		switch (adCount++ % 3) {
		case 0:
			AdView baiduView = new AdView(getContext());
			baiduView.setTag(tag);
			baiduView.setListener(new BaiduBannerListener(this, tag, baiduView));
			addView(baiduView);
			break;
		case 1:
			DomobAdView domobView = new DomobAdView(getContext());
			domobView.setTag(tag);
			domobView.setAdEventListener(new DomobListener(this, tag, domobView));
			addView(domobView);
			break;
		default:
			WanghaoAdView wanghaoView = new WanghaoAdView(getContext());
			wanghaoView.setTag(tag);
			wanghaoView.setListener(new WanghaoAdCallback(this, tag, wanghaoView));
			addView(wanghaoView);
			// Only the house ad is shown explicitly; the SDK views are just added.
			wanghaoView.show();
			break;
		}
	}
}
