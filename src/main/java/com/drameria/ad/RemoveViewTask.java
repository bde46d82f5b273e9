package com.drameria.ad;

final class RemoveViewTask implements Runnable {
    final WanghaoAdView owner;

    RemoveViewTask(WanghaoAdView adView) {
        owner = adView;
    }

    @Override
    public final void run() {
        // Does nothing when no float exists. Unlike the click listeners, it does not clear
        // floatView.
        if (owner.floatView != null) {
            owner.windowManager.removeView(owner.floatView);
        }
    }
}
