/*
 * Takes a finished image download, where msg.obj is an Object array with the Drawable at index 1,
 * and shows it according to owner.adStyle. On success it displays the image and notifies the
 * listener. If the image is missing, it reports failure and posts nextAdRunable to try another ad.
 * Any exception is printed and dropped.
 */
package com.drameria.ad;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * 处理图片下载生成Drawable对象消息
 *
 */
final class ImageLoadHandler extends Handler {
	
	/**
	 * {@link WanghaoAdView}实例引用
	 */
	final WanghaoAdView owner;
	
	ImageLoadHandler(WanghaoAdView view) {
		super();
		owner = view;
	}

	/**
     * 更新UI
     */
    @Override
	public final void dispatchMessage(Message msg) {
    	try {
    		// The super call still runs any posted callback and handleMessage before the display
    		// logic below.
    		super.dispatchMessage(msg);
    		Object[] objs = (Object[])msg.obj;
    		// Style 1 draws into the banner image view and style 2 goes through showFloatView. Any
    		// other style ignores the message.
    		switch(owner.adStyle) {
    		case 1: {
    			ImageView imageView = (ImageView)owner.bannerView.findViewById(R.id.adbanner); 
    			if(imageView != null) {
    				if(objs != null && objs[1] != null) {
    					//显示广告条
    					owner.showBannerAdView(imageView, (Drawable)objs[1]);
    					// Removing the pending refresh first keeps at most one queued. It is
    					// re-posted 20 s out only while the banner is visible, so a hidden banner
    					// stops cycling.
    					owner.nextAdHandler.removeCallbacks(owner.nextAdRunable);
    					if(owner.bannerView != null) {
	    					if(owner.bannerView.getVisibility() == View.VISIBLE) {
	    						owner.nextAdHandler.postDelayed(owner.nextAdRunable, 20000L);
	    					}
    					}

    					if(owner.listener != null) {
    						owner.listener.onAdLoadSuccessed(owner.bannerView);
    					}
    					break;
    				}
    				// Reached when objs or its Drawable is null. Failure is reported and the next
    				// ad is requested at once, again only if the banner is visible.
    				if(owner.listener != null) {
    					owner.listener.onAdLoadFailed("图片加载失败...");
    				}
    				owner.nextAdHandler.removeCallbacks(owner.nextAdRunable);
    				if(owner.bannerView != null) {
        				if(owner.bannerView.getVisibility() == View.VISIBLE) {
        					owner.nextAdHandler.post(owner.nextAdRunable);
        				}
    				}
    			}
    			break;
    		}
    		case 2: {
    			if(objs != null && objs[1] != null) {
    				// Unlike style 1, a shown float schedules no next ad, and the success callback
    				// is still given bannerView.
    				WanghaoAdView.showFloatView(owner, (Drawable)objs[1]);
    				if(owner.listener != null) {
    					owner.listener.onAdLoadSuccessed(owner.bannerView);
    				}
    				break;
    			}
    			if(owner.listener != null) {
    				owner.listener.onAdLoadFailed("图片加载失败...");
    			}
    			// On failure, the float style retries at once with no visibility check.
    			owner.nextAdHandler.removeCallbacks(owner.nextAdRunable);
    			owner.nextAdHandler.post(owner.nextAdRunable);
    			break;
    		}
    		default:
    			break;
    		}
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    }
    
}
