/*
 * Runnable that cancels any pending nextAdRunable and then calls nextAd for ad style 1 or 2. Any
 * other style leaves nothing scheduled, and exceptions are printed and dropped.
 */
package com.drameria.ad;

final class RefreshTask implements Runnable {
    final WanghaoAdView owner;

    RefreshTask(WanghaoAdView adView) {
        owner = adView;
    }

    @Override
    public final void run() {
        try {
            owner.nextAdHandler.removeCallbacks(owner.nextAdRunable);
            switch (owner.adStyle) {
                case 1:
                    owner.nextAd();
                    break;
                case 2:
                    owner.nextAd();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
