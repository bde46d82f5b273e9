/*
 * Click handler that opens the offer wall for the owner's context, then removes the float window
 * and sets floatView to null.
 */
package com.drameria.ad;

import android.view.View;

/**
 * 关闭广告及附属
 * 
 *
 */
final class CloseClickListener implements View.OnClickListener {
	/**
	 * {@link WanghaoAdView}实例引用，声明为final 初始化之后不可再变。
	 */
	final WanghaoAdView owner;

	/**
	 * 广告关闭事件监听器
	 * @param adView
	 *            广告视图组件对象{@link WanghaoAdView}实例
	 */
	CloseClickListener(WanghaoAdView adView) {
		owner = adView;
	}

	@Override
	public final void onClick(View view) {
		WanghaoAdView.openOfferWall(owner.context);	
		owner.windowManager.removeView(owner.floatView);
		owner.floatView = null;
		
		
	}

}
