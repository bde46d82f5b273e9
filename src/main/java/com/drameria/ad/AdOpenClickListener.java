/*
 * Click handler that opens the owner's current ad and, unlike AdClickListener, leaves the float
 * window in place.
 */
package com.drameria.ad;

import android.view.View;

/**
 * 广告点击监听器
 */
final class AdOpenClickListener implements View.OnClickListener {
    final WanghaoAdView owner;

    AdOpenClickListener(WanghaoAdView adView) {
        owner = adView;
    }

    @Override
    public final void onClick(View view) {
        WanghaoAdView.openAd(owner.context, owner.currentAd);
    }
}
