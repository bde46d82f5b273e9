/*
 * Click handler that starts WanghaoAdDetailActivity with the owner's current ad under the "data"
 * extra, then removes the float window and clears floatView.
 */
package com.drameria.ad;

import android.content.Intent;
import android.view.View;

/**
 * 点击广告详情监听事件
 * 
 *
 */
final class DetailClickListener implements View.OnClickListener {
	/**
	 * {@link WanghaoAdView}实例引用，声明为final
	 * 初始化之后不可再变。
	 */
	final WanghaoAdView owner;
	
    /**
     * 广告点击监听器
     * @param adView    广告视图组件实例
     */
	DetailClickListener(WanghaoAdView adView) {
		owner = adView;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.context, WanghaoAdDetailActivity.class);
		intent.putExtra("data",  owner.currentAd);
		owner.context.startActivity(intent);
		
		// The float is removed only after startActivity is called.
		owner.windowManager.removeView(owner.floatView);
		owner.floatView = null;
	}

}
