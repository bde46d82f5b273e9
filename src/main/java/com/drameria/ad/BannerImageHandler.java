/*
 * Handler that receives the {url, drawable} pair posted by the image download thread and shows it
 * on the Looper of the thread that built it. For floating ads it opens the overlay window. For
 * banners it sets the image and, while the banner is visible, queues the next rotation twenty
 * seconds later, so each loaded image drives the next load. A missing image notifies the listener
 * and rotates at once.
 */
package com.drameria.ad;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

	class BannerImageHandler extends Handler{
		private final WanghaoAdView adView;
		BannerImageHandler(WanghaoAdView adView){
			super();
			this.adView=adView;
		}
		// Default handler: render the returned image
		public void dispatchMessage(Message msg) {
			try{
				// The default dispatch runs first, and the ad handling follows whatever msg.what
				// holds.
				super.dispatchMessage(msg);
				final Object[] objs=(Object[]) msg.obj;
				switch(adView.adStyle){
				case 2://float view
						if(objs==null||objs[1]==null){//加载失败时
							if(adView.listener!=null)
								adView.listener.onAdLoadFailed("图片加载失败...");
							adView.nextAdHandler.removeCallbacks(adView.nextAdRunable);
							adView.nextAdHandler.post(adView.nextAdRunable);
						}else{
							WanghaoAdView.showFloatView(adView,(Drawable)objs[1]);
							if(adView.listener!=null)
								adView.listener.onAdLoadSuccessed(adView.bannerView);
						}
					break;
				case 1:
					ImageView imageView = (ImageView) adView.bannerView.findViewById(R.id.ad_banner);
					if(imageView==null)
						return;
					if(objs==null||objs[1]==null){//加载失败时
						if(adView.listener!=null)
							adView.listener.onAdLoadFailed("图片加载失败...");
						adView.nextAdHandler.removeCallbacks(adView.nextAdRunable);
						if(adView.bannerView!=null&&adView.bannerView.getVisibility()==View.VISIBLE)
							adView.nextAdHandler.post(adView.nextAdRunable);//展示中时，立即切换下一个广告。
					}else{
							//显示
							adView.showBannerAdView(imageView,(Drawable)objs[1]);
							//设置展示时，自动添加每20秒自动更新一个广告。
							adView.nextAdHandler.removeCallbacks(adView.nextAdRunable);
						  // Only one rotation is kept queued. A hidden banner stops the cycle
						  // until onWindowVisibilityChanged posts it again.
						  if(adView.bannerView!=null&&adView.bannerView.getVisibility()==View.VISIBLE)	
							  adView.nextAdHandler.postDelayed(adView.nextAdRunable, Long.valueOf(20000));//设置展示时，自动添加每20秒自动更新一个广告。
						//回调监听器
						if(adView.listener!=null)
							adView.listener.onAdLoadSuccessed(adView.bannerView);
					}
					break;
				default:
					break;
				}
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		
	
}
